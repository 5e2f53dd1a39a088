/*
 * Holds the connection settings for a file transfer: host name, user name, password and file path.
 */
package com.teltalio.lshq.ftp;

public class Ftp {
    private String hostName;
    private String userName;
    private String passwd;
    private String filePath;

    public void download() {
    }
}
