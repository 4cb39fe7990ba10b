/*
 * Shared state of a stream: the version being installed and each step's share of the progress bar.
 */
package com.sh.utils.pipe;

/**
 * 更新流的信息
 */
public class PipeInfo {
    public String curVersion;
    public int eachBar;
}
