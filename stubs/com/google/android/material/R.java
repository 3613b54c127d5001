// Stand-in for Material Components' generated R: only the bottom sheet container's id.
package com.google.android.material;

public final class R {

    private R() {
    }

    public static final class id {

        /** Outside the app's own package id (0x7f), so it never clashes with com.lorroto.R. */
        public static final int design_bottom_sheet = 0x7e010001;

        private id() {
        }
    }
}
