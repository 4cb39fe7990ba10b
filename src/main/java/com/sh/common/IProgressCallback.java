/*
 * Callback for a counted job: start, progress per step, completion or failure with the count done.
 */
package com.sh.common;

public interface IProgressCallback {
    void start(int total);

    void update(int total, int done);

    void end(int total);

    void fail(int total, int done);
}
