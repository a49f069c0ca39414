package ru.cynovan.widget;

public final class R {
    public static final class attr {
        public static final int angleOffset = 0x7f010003;
        public static final int angleRange = 0x7f010004;
        public static final int dividerWidth = 0x7f010006;
        public static final int innerCircle = 0x7f010002;
        public static final int innerRadius = 0x7f010000;
        public static final int layoutMode = 0x7f010005;
        public static final int sliceDivider = 0x7f010001;
    }
    public static final class id {
        public static final int normal = 0x7f060000;
        public static final int pie = 0x7f060001;
    }
    public static final class styleable {
        public static final int[] CircleLayout = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f01003c,
            0x7f01003d
        };
        public static final int CircleLayout_angleOffset = 3;
        public static final int CircleLayout_angleRange = 4;
        public static final int CircleLayout_dividerWidth = 6;
        public static final int CircleLayout_innerCircle = 2;
        public static final int CircleLayout_innerRadius = 0;
        public static final int CircleLayout_layoutMode = 5;
        public static final int CircleLayout_sliceDivider = 1;
    };
}
