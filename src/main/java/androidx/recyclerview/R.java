package androidx.recyclerview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int fastScrollEnabled;
        public static final int fastScrollHorizontalThumbDrawable;
        public static final int fastScrollHorizontalTrackDrawable;
        public static final int fastScrollVerticalThumbDrawable;
        public static final int fastScrollVerticalTrackDrawable;
        public static final int layoutManager;
        public static final int recyclerViewStyle = 2130903790;
        public static final int reverseLayout;
        public static final int spanCount;
        public static final int stackFromEnd;

        static {
            fastScrollEnabled = 2130903411;
            fastScrollHorizontalThumbDrawable = 2130903412;
            fastScrollHorizontalTrackDrawable = 2130903413;
            fastScrollVerticalThumbDrawable = 2130903414;
            fastScrollVerticalTrackDrawable = 2130903415;
            layoutManager = 2130903541;
            reverseLayout = 2130903795;
            spanCount = 2130903858;
            stackFromEnd = 2130903869;
        }

        private attr() {}
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131099797;
        public static final int fastscroll_margin = 2131099798;
        public static final int fastscroll_minimum_range;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099813;
        public static final int item_touch_helper_swipe_escape_max_velocity;
        public static final int item_touch_helper_swipe_escape_velocity;

        static {
            fastscroll_minimum_range = 2131099799;
            item_touch_helper_swipe_escape_max_velocity = 2131099814;
            item_touch_helper_swipe_escape_velocity = 2131099815;
        }

        private dimen() {}
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131230974;

        private id() {}
    }

    public static final class styleable {
        public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130903411, 2130903412, 2130903413, 2130903414, 2130903415, 2130903541, 2130903795, 2130903858, 2130903869};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {}
    }
}
