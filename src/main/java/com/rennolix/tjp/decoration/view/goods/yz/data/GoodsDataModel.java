/*
 * Holds one goods item, decoded from the payload list that YzGoodsListView gives to its adapter.
 * Jackson fills it through the public setters. The mapper used there ignores unknown properties,
 * so extra keys are dropped, while missing keys leave int fields at 0 and String fields null.
 * Field names follow the payload's snake_case keys, so renaming a field or accessor changes which
 * key it binds to. toString is the only method with logic.
 */
package com.rennolix.tjp.decoration.view.goods.yz.data;

public class GoodsDataModel {
	private int id;
	private int award;
	private String award_proportion;
	private String thumb;
	private String love_name;
	private int stock;
	private int is_favorite;
	/**
	 * vip_price, pricenow and priceold are kept as strings, so any formatting such as decimal
	 * places stays as sent, and no arithmetic is done on them here.
	 */
	private String vip_price;
	private int vip_next_price;
	private int price_level;
	private int sales;
	private int stock_status;
	private int plugin_id;
	private String point;
	private String img;
	private String name;
	private String pricenow;
	private String priceold;

	@Override
	public String toString() {
		// String values are wrapped in single quotes and ints are not, so a null name prints as
		// name='null' and an unset id prints as id=0.
		return "GoodsDataModel{" +
				"id=" + id +
				", award=" + award +
				", award_proportion='" + award_proportion + '\'' +
				", thumb='" + thumb + '\'' +
				", love_name='" + love_name + '\'' +
				", stock=" + stock +
				", is_favorite=" + is_favorite +
				", vip_price='" + vip_price + '\'' +
				", vip_next_price=" + vip_next_price +
				", price_level=" + price_level +
				", sales=" + sales +
				", stock_status=" + stock_status +
				", plugin_id=" + plugin_id +
				", point='" + point + '\'' +
				", img='" + img + '\'' +
				", name='" + name + '\'' +
				", pricenow='" + pricenow + '\'' +
				", priceold='" + priceold + '\'' +
				'}';
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAward() {
		return award;
	}

	public void setAward(int award) {
		this.award = award;
	}

	public String getAward_proportion() {
		return award_proportion;
	}

	public void setAward_proportion(String award_proportion) {
		this.award_proportion = award_proportion;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getLove_name() {
		return love_name;
	}

	public void setLove_name(String love_name) {
		this.love_name = love_name;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(int is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getVip_price() {
		return vip_price;
	}

	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}

	public int getVip_next_price() {
		return vip_next_price;
	}

	public void setVip_next_price(int vip_next_price) {
		this.vip_next_price = vip_next_price;
	}

	public int getPrice_level() {
		return price_level;
	}

	public void setPrice_level(int price_level) {
		this.price_level = price_level;
	}

	public int getSales() {
		return sales;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public int getStock_status() {
		return stock_status;
	}

	public void setStock_status(int stock_status) {
		this.stock_status = stock_status;
	}

	public int getPlugin_id() {
		return plugin_id;
	}

	public void setPlugin_id(int plugin_id) {
		this.plugin_id = plugin_id;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPricenow() {
		return pricenow;
	}

	public void setPricenow(String pricenow) {
		this.pricenow = pricenow;
	}

	public String getPriceold() {
		return priceold;
	}

	public void setPriceold(String priceold) {
		this.priceold = priceold;
	}
}
