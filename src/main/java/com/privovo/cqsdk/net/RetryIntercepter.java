/*
 * Resends a request while its response is unsuccessful (status outside 200-299), closing each
 * failed response before the next try.
 */
package com.privovo.cqsdk.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryIntercepter implements Interceptor {
  public int maxRetry;//最大重试次数

  public RetryIntercepter(int maxRetry) {
    this.maxRetry = maxRetry;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Response response = chain.proceed(request);
    // retries are counted per request
    int retryNum = 0;
    // With maxRetry 3 the request is sent at most 4 times. The last response, failed or not, is
    // returned.
    while (!response.isSuccessful() && retryNum < maxRetry) {

      retryNum++;
      response.close();
      response = chain.proceed(request);
    }
    return response;
  }
}
