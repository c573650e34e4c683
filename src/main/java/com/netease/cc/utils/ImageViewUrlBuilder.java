/*
 * Appends image-processing query parameters (mode, width, height, quality, optional crop) to an
 * image address. Setters return the builder for chaining, and buildUrl writes the result into one
 * reused buffer. With setSize(200, 100) and the default quality, "a.jpg" becomes
 * "a.jpg?fop=imageView/1/w/200/h/100/q/85"; width and height stay 0 if setSize is never called.
 */
package com.netease.cc.utils;

public class ImageViewUrlBuilder {

    private String imgUrl = "";
    private int mode = 1;
    private int width;
    private int height;
    private int crop = 0;
    private int quality = 85;
    /**
     * One buffer reused across builds; it is cleared at the start of each build.
     */
    StringBuilder urlBuilder = new StringBuilder();

    public ImageViewUrlBuilder setSize(int width, int height){
        this.mode = 1;
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * A null or empty address is returned unchanged and leaves the stored address as it was.
     */
    public String buildUrl(String imgUrl){
        if(StringUtils.isNotEmpty(imgUrl)){
            this.imgUrl = imgUrl;
            return buildFopUrl();
        }
        return imgUrl;
    }

    public ImageViewUrlBuilder setQuality(int quality){
        this.quality = quality;
        return this;
    }

    /**
     * 拼接图片处理参数，已带查询参数的地址原样返回
     */
    private String buildFopUrl(){
        // An address that already has a query string gets no parameters added.
        if(imgUrl.contains("?")){
            return imgUrl;
        }
        urlBuilder.delete(0, urlBuilder.length());
        urlBuilder.append(imgUrl);
        urlBuilder.append("?fop=imageView/");
        urlBuilder.append(mode);
        urlBuilder.append("/w/");
        urlBuilder.append(width);
        urlBuilder.append("/h/");
        urlBuilder.append(height);
        urlBuilder.append("/q/");
        urlBuilder.append(quality);
        // The crop segment is written only for a positive crop value; at 0 the address ends at the
        // quality.
        if(crop > 0){
            urlBuilder.append("/c/");
            urlBuilder.append(crop);
        }
        return urlBuilder.toString();
    }

    @Override
    public String toString() {
        return "FilePickerBuilder{" +
                "imgUrl=" + imgUrl + ", " +
                "mode=" + mode + ", " +
                "width=" + width + ", " +
                "height=" + height + ", " +
                "quality=" + quality + "}";
    }
}
