/*
 * Carries an image URL and an image path as two independent strings.
 */
package com.elmedex.app.dto;

/**
 * 描述：上传icon
 */
public class UploadIconBean {

    public String imageUrl;
    public String imagePath;

}
