package com.sylavan.edrivenew.bean;

/**
 * 图片bean
 *
 */
public class ImageUrl {

}
