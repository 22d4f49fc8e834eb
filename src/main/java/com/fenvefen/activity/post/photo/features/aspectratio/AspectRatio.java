/*
 * Pairs a width-to-height ratio from the crop library's AspectRatio with two drawable ids, one
 * shown when the ratio is picked and one when it is not.
 */
package com.fenvefen.activity.post.photo.features.aspectratio;

class AspectRatio extends crop.ratio.model.AspectRatio {

    private int selectedIcon=0;

    private int normalIcon=0;

    AspectRatio(int width, int height, int normalIcon,int selectedIcon) {
        super(width, height);
        this.selectedIcon=selectedIcon;
        this.normalIcon=normalIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getNormalIcon() {
        return normalIcon;
    }
}
