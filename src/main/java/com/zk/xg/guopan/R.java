package com.zk.xg.guopan;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int zk_screenbg = 2131034155;
    }

    public static final class xml {
        private xml() {
        }

        public static final int file_paths = 2131492864;
    }
}
