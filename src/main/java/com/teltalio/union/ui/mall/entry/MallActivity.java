/*
 * Holds one mall activity and the products attached to it. Every field is private and exposed only
 * through a getter, with no setters or constructor parameters, so these methods give read access
 * only. The nested ProductBaseEOList describes a single product and is also the base class of
 * BannerProduct.
 */
package com.teltalio.union.ui.mall.entry;

import java.util.List;

public class MallActivity {

    private int paId;
    private String paType ;//大类别
    private String paSubType;//活动类型代码
    private String paName;//活动类型名称
    private int paPcId;
    private String paDesc;
    private String paConSumeType;
    private double paBackRatio;
    private String paIsBack;
    private String pcImgIndex;
    /**
     * Has no initializer, so getProductBaseEOList returns null until the field is assigned.
     */
    private List<ProductBaseEOList> productBaseEOList;
    private double backAmount;

    public int getPaId() {
        return paId;
    }

    public String getPaType() {
        return paType;
    }

    public String getPaSubType() {
        return paSubType;
    }

    public int getPaPcId() {
        return paPcId;
    }

    public String getPaDesc() {
        return paDesc;
    }

    public String getPaConSumeType() {
        return paConSumeType;
    }

    public double getPaBackRatio() {
        return paBackRatio;
    }

    public String getPaIsBack() {
        return paIsBack;
    }

    public String getPcImgIndex() {
        return pcImgIndex;
    }

    public List<ProductBaseEOList> getProductBaseEOList() {
        return productBaseEOList;
    }

    public double getBackAmount() {
        return backAmount;
    }

    public String getPaName() {
        return paName;
    }

    /**
     * Static nested, so instances and subclasses such as BannerProduct need no enclosing
     * MallActivity.
     */
    public static class ProductBaseEOList{
        private String merchantId;
        private int productId;
        private String productName;
        private double productRetailPrice;
        private String productPicIndex;
        /**
         * Both flags are stored as bytes and returned unchanged; the class gives their values no
         * meaning.
         */
        private byte isOfficial;
        private byte isAttribution;

        public String getMerchantId() {
            return merchantId;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public double getProductRetailPrice() {
            return productRetailPrice;
        }

        public String getProductPicIndex() {
            return productPicIndex;
        }

        public byte getIsOfficial() {
            return isOfficial;
        }

        public byte getIsAttribution() {
            return isAttribution;
        }
    }

}
