package greendao.common;

/** Entity mapped to table "GIFT_CONFIG_INFO". */
public class GiftConfigInfo {

    private Long id;
    private String giftName;
    private Integer giftPrice;
    private Integer giftId;
    private String picUrl;
    private String gameGiftId;
    private Integer bigEffectNum;
    private Integer type;
    private Integer paidOnly;
    private Integer max;
    private Integer giftCategory;
    private Integer timeLimit;
    private Integer onlyOne;
    private Integer isShow;
    private Integer tag;
    private Integer mWeight;
    private Integer mall;
    private Integer mallGiftType;
    private Integer priceUnit;
    private String gifUrl;
    private String tips;
    private String options;
    private String optionsDesc;
    private String topCidAllow;
    private String subCidAllow;
    private String gameTypesAllow;
    private String giftDisableGameType;
    private String mEffect;
    private String svgaEffect;
    private String topCidDisallow;
    private String subCidDisallow;

    /** Set by the DAO while it binds an update. */
    boolean updateFlag;

    public GiftConfigInfo() {
    }

    public GiftConfigInfo(Long id, String giftName, Integer giftPrice, Integer giftId, String picUrl, String gameGiftId, Integer bigEffectNum, Integer type, Integer paidOnly, Integer max, Integer giftCategory, Integer timeLimit, Integer onlyOne, Integer isShow, Integer tag, Integer mWeight, Integer mall, Integer mallGiftType, Integer priceUnit, String gifUrl, String tips, String options, String optionsDesc, String topCidAllow, String subCidAllow, String gameTypesAllow, String giftDisableGameType, String mEffect, String svgaEffect, String topCidDisallow, String subCidDisallow) {
        this.id = id;
        this.giftName = giftName;
        this.giftPrice = giftPrice;
        this.giftId = giftId;
        this.picUrl = picUrl;
        this.gameGiftId = gameGiftId;
        this.bigEffectNum = bigEffectNum;
        this.type = type;
        this.paidOnly = paidOnly;
        this.max = max;
        this.giftCategory = giftCategory;
        this.timeLimit = timeLimit;
        this.onlyOne = onlyOne;
        this.isShow = isShow;
        this.tag = tag;
        this.mWeight = mWeight;
        this.mall = mall;
        this.mallGiftType = mallGiftType;
        this.priceUnit = priceUnit;
        this.gifUrl = gifUrl;
        this.tips = tips;
        this.options = options;
        this.optionsDesc = optionsDesc;
        this.topCidAllow = topCidAllow;
        this.subCidAllow = subCidAllow;
        this.gameTypesAllow = gameTypesAllow;
        this.giftDisableGameType = giftDisableGameType;
        this.mEffect = mEffect;
        this.svgaEffect = svgaEffect;
        this.topCidDisallow = topCidDisallow;
        this.subCidDisallow = subCidDisallow;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public Integer getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(Integer giftPrice) {
        this.giftPrice = giftPrice;
    }

    public Integer getGiftId() {
        return giftId;
    }

    public void setGiftId(Integer giftId) {
        this.giftId = giftId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getGameGiftId() {
        return gameGiftId;
    }

    public void setGameGiftId(String gameGiftId) {
        this.gameGiftId = gameGiftId;
    }

    public Integer getBigEffectNum() {
        return bigEffectNum;
    }

    public void setBigEffectNum(Integer bigEffectNum) {
        this.bigEffectNum = bigEffectNum;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPaidOnly() {
        return paidOnly;
    }

    public void setPaidOnly(Integer paidOnly) {
        this.paidOnly = paidOnly;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public Integer getGiftCategory() {
        return giftCategory;
    }

    public void setGiftCategory(Integer giftCategory) {
        this.giftCategory = giftCategory;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    public Integer getOnlyOne() {
        return onlyOne;
    }

    public void setOnlyOne(Integer onlyOne) {
        this.onlyOne = onlyOne;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public Integer getMWeight() {
        return mWeight;
    }

    public void setMWeight(Integer mWeight) {
        this.mWeight = mWeight;
    }

    public Integer getMall() {
        return mall;
    }

    public void setMall(Integer mall) {
        this.mall = mall;
    }

    public Integer getMallGiftType() {
        return mallGiftType;
    }

    public void setMallGiftType(Integer mallGiftType) {
        this.mallGiftType = mallGiftType;
    }

    public Integer getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(Integer priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getOptionsDesc() {
        return optionsDesc;
    }

    public void setOptionsDesc(String optionsDesc) {
        this.optionsDesc = optionsDesc;
    }

    public String getTopCidAllow() {
        return topCidAllow;
    }

    public void setTopCidAllow(String topCidAllow) {
        this.topCidAllow = topCidAllow;
    }

    public String getSubCidAllow() {
        return subCidAllow;
    }

    public void setSubCidAllow(String subCidAllow) {
        this.subCidAllow = subCidAllow;
    }

    public String getGameTypesAllow() {
        return gameTypesAllow;
    }

    public void setGameTypesAllow(String gameTypesAllow) {
        this.gameTypesAllow = gameTypesAllow;
    }

    public String getGiftDisableGameType() {
        return giftDisableGameType;
    }

    public void setGiftDisableGameType(String giftDisableGameType) {
        this.giftDisableGameType = giftDisableGameType;
    }

    public String getMEffect() {
        return mEffect;
    }

    public void setMEffect(String mEffect) {
        this.mEffect = mEffect;
    }

    public String getSvgaEffect() {
        return svgaEffect;
    }

    public void setSvgaEffect(String svgaEffect) {
        this.svgaEffect = svgaEffect;
    }

    public String getTopCidDisallow() {
        return topCidDisallow;
    }

    public void setTopCidDisallow(String topCidDisallow) {
        this.topCidDisallow = topCidDisallow;
    }

    public String getSubCidDisallow() {
        return subCidDisallow;
    }

    public void setSubCidDisallow(String subCidDisallow) {
        this.subCidDisallow = subCidDisallow;
    }
}
