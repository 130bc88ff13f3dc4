package com.lanvedor.doctor.utils.common.highlight;

/**
 * 高亮蒙板（引导层）。"我的"页面只声明了它的字段，未调用任何成员。
 */
public class HighLight {
}
