/*
 * Serializable record of one download; DownloadManager fills it in from its background thread and
 * copies it into its result broadcast.
 */
package vip.qfq.sdk.ad.model.deliver;

import java.io.Serializable;

/**
 * 网页中的一次下载
 */
public class QfqDownloadModel implements Serializable {
    /**
     * 下载地址
     */
    public String url;
    /**
     * 保存的文件名
     */
    public String fileName;
    /**
     * 来源链接
     */
    public String fromUrl;
    /**
     * 下载完成后的文件路径
     */
    public String filePath;
    /**
     * 0: 未完成, 1: 成功, -1: 失败
     */
    public int status;

    /**
     * Stores the values as given; DownloadManager later overwrites status with -1 or 1 and, on
     * success, filePath.
     */
    public QfqDownloadModel(String url, String fileName, String fromUrl, String filePath, int status) {
        this.url = url;
        this.fileName = fileName;
        this.fromUrl = fromUrl;
        this.filePath = filePath;
        this.status = status;
    }
}
