package com.privovo.cqsdk.net;

import com.a.b.a.a.ab;
import com.a.b.a.a.ad;
import com.a.b.a.a.v;

import java.io.IOException;

public class RetryIntercepter implements v {
  public int maxRetry;//最大重试次数

  public RetryIntercepter(int maxRetry) {
    this.maxRetry = maxRetry;
  }

  @Override
  public ad intercept(v.a chain) throws IOException {
    ab request = chain.a();
    ad response = chain.a(request);
    // retries are counted per request
    int retryNum = 0;
    while (!response.d() && retryNum < maxRetry) {

      retryNum++;
      response.close();
      response = chain.a(request);
    }
    return response;
  }
}
