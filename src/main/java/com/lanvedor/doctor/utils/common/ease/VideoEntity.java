/*
 * Plain holder of a video's id, title, path, duration and size.
 */
package com.lanvedor.doctor.utils.common.ease;

public class VideoEntity {
	public  int ID;
	public  String title;
	public  String filePath;
	public  int duration;
	public  int size;
}
