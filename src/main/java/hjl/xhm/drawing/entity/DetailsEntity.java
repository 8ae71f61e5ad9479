/*
 * Holds a single string, named as an image path, for one detail row, with a getter, a setter and a
 * debugging toString.
 */
package hjl.xhm.drawing.entity;

public class DetailsEntity {

    /**
     * 详情 图片路径
     */

    private String mDetailsImg;

    /**
     * Returns null until setDetailsImg is called.
     */
    public String getDetailsImg() {
        return mDetailsImg;
    }

    public void setDetailsImg(String pDetailsImg) {
        mDetailsImg = pDetailsImg;
    }


    @Override
    public String toString() {
        return "DetailsEntity{" +
                "mDetailsImg='" + mDetailsImg + '\'' +
                '}';
    }
}
