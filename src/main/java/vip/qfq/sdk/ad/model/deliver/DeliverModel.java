/*
 * Plain serializable holder of a target url and its title, with public mutable fields.
 */
package vip.qfq.sdk.ad.model.deliver;

import java.io.Serializable;

/**
 * 要打开的目标: http(s)链接在SDK网页中打开, 其它交给系统
 */
public class DeliverModel implements Serializable {
    public String url;
    public String title;
}
