package com.lanvedor.doctor.constants;

/**
 * 文件常量
 */

public class FileConstant {
    /**
     * 目的图片路径 ，图片选择，图片创建保存在同一个地方
     */
    public static final String IMAGE_PATH = "path";
    /**
     * 图片数量
     */
    public static final String FILE_COUNT = "count";
    /**
     * 文件名
     */
    public static final String FILE_NAME = "name";
    /**
     * 扩展目录，显示其他的目录
     */
    public static final String EXTERNAL_FOLDER_NAME = "SYouHui";

}
