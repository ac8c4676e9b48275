package com.zalrorix.gaoduanbao.service.model;

import com.zalrorix.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping cart or an order: its lines, the shops' freight rules, the delivery address and the
 * totals.
 */
public class ShoppingCardModelList extends BaseModel {

	private static final long serialVersionUID = 749482529152857292L;

	private List<ShoppingCarModel> list;
	private List<ShoppingCarModel> shopList;
	private long addrId;
	private String name;
	private String addr;
	private String postCode;
	private String phoneNum;
	private String tel;
	private String freight;
	private String free;
	private String remark;
	private String logistics;
	private String logisticsUrl;
	private String shopId;
	private String shopName;
	private String count;
	private double noFreeTotal;
	private double totalPrice;
	private int payWay;
	private int status;

	public List<ShoppingCarModel> getList() {
		return list;
	}

	public void setList(List<ShoppingCarModel> list) {
		this.list = list;
	}

	public void setShopList(List<ShoppingCarModel> shopList) {
		this.shopList = shopList;
	}

	public long getAddrId() {
		return addrId;
	}

	public void setAddrId(long addrId) {
		this.addrId = addrId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLogistics() {
		return logistics;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public String getLogisticsUrl() {
		return logisticsUrl;
	}

	public void setLogisticsUrl(String logisticsUrl) {
		this.logisticsUrl = logisticsUrl;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public double getNoFreeTotal() {
		return noFreeTotal;
	}

	public void setNoFreeTotal(double noFreeTotal) {
		this.noFreeTotal = noFreeTotal;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Takes the delivery address the user chose.
	 */
	public void updateAddr(AddressModel model) {
		// The cart's phoneNum takes the address's tel, while the cart's own tel field is left as
		// it was.
		addrId = model.getId();
		name = model.getName();
		addr = model.getAddress();
		postCode = model.getPostCode();
		phoneNum = model.getTel();
	}

	/**
	 * Makes the cart lines from the local ones, in their order: each takes the price and stock
	 * the server gives for the same goods and attribute values, and the freight rule of its
	 * shop. Nothing is done when the server gave no cart list.
	 */
	public void mergeModelList(List<ShoppingCarModel> localRows) {
		if (list == null) {
			return;
		}
		// Server lines with no local match are dropped; local rows with no server match keep their
		// own price and stock.
		List<ShoppingCarModel> rows = new ArrayList<ShoppingCarModel>();
		if (localRows != null) {
			for (ShoppingCarModel row : localRows) {
				for (ShoppingCarModel car : list) {
					// There is no break, so when several server lines share a key the last one
					// wins. The local row objects are updated in place, not copied.
					if (key(row).equals(key(car))) {
						row.setPrice(car.getPrice());
						row.setStoreNum(car.getStoreNum());
					}
				}
				if (shopList != null) {
					for (ShoppingCarModel shop : shopList) {
						// A local row with a null shopId throws here once shopList has entries.
						if (row.getShopId().equals(shop.getShopId())) {
							row.setFreight(shop.getFreight());
							row.setFree(shop.getFree());
						}
					}
				}
				rows.add(row);
			}
		}
		// A null localRows leaves an empty list, not null.
		list = rows;
	}

	/**
	 * A cart line is known by its goods id and attribute values; an empty value comes back from
	 * the server with no text (null).
	 */
	private static String key(ShoppingCarModel model) {
		// E.g. id "12" with values "Red,XL" gives "12,Red,XL"; a null id gives "null," followed by
		// the values.
		return model.getId() + "," + (model.getCarSelect() == null ? "" : model.getCarSelect());
	}

	/**
	 * The order to confirm: the selected lines of one shop, with this cart's address, phone and
	 * freight rule, the goods total before freight (oldTotal) and the total to pay.
	 */
	public ShoppingCardModelList createModelList(double total, double oldTotal,
			List<ShoppingCarModel> selected, String shopId) {
		ShoppingCardModelList order = new ShoppingCardModelList();
		// The selected list is shared, not copied, so later edits to it change the order.
		order.setList(selected);
		order.setShopId(shopId);
		// An empty selected list throws here; every line is taken to belong to the first line's
		// shop.
		order.setShopName(selected.get(0).getShopName());
		order.setAddrId(addrId);
		order.setName(name);
		order.setAddr(addr);
		order.setPostCode(postCode);
		order.setPhoneNum(phoneNum);
		order.setTel(tel);
		order.setFreight(freight);
		order.setFree(free);
		order.setNoFreeTotal(oldTotal);
		// remark, logistics, count, payWay and status are not copied; they stay null or 0 on the
		// order.
		order.setTotalPrice(total);
		return order;
	}
}
