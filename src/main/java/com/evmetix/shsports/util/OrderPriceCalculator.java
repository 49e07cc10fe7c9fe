/*
 * Totals the prices of booked time slots. For slots with discount type "4", it picks between the
 * server realprice, a member percentage price and the list price, based on the member card type
 * and the slot's flags. calculateTotalPrice also writes the chosen price into each slot's
 * realprice and copies it to realPriceCopy. calculateMemberTotalPrice writes only realPriceCopy,
 * and reads realprice values that the other methods may have changed. calculateItemRealPrice
 * returns one slot's price and may update its realprice. Each slot amount is rounded with
 * CommonUtils.roundPrice before summing, and totals are formatted with CommonUtils.formatPrice.
 */
package com.evmetix.shsports.util;

import com.evmetix.shsports.entities.QueryMemberRelation;
import com.evmetix.shsports.entities.Resp8501625;

import java.util.List;

/**
 * 计算订单价格的工具类
 */
public class OrderPriceCalculator {

    /**
     * 计算订单金额，依据会员身份修正realprice
     */
    public static String calculateTotalPrice(List<Resp8501625> loadTimeList, boolean isAssociation, QueryMemberRelation memberRelation) {
        // An empty list yields the formatted form of 0.0.
        Double totalPrice = 0.0;
        for (int i = 0; i < loadTimeList.size(); i++) {
            Resp8501625 orderBookTime = loadTimeList.get(i);
            // Slots whose discount type is not "4" always add the server realprice, whatever the
            // membership.
            if (!"4".equals(orderBookTime.getDiscount_type())) {
                // 单个场次累加
                totalPrice += CommonUtils.roundPrice(Double.parseDouble(orderBookTime.getRealprice()));
            } else {
                // Without association or a member relation, a type "4" slot is charged its list
                // price and its realprice is left unchanged.
                if (isAssociation && memberRelation != null) {
                    // Member-card flag "1" with discount flag "1" applies the card rules below.
                    // Discount flag "2" keeps the server realprice. Any other combination falls
                    // back to the list price.
                    if (("1").equals(orderBookTime.getIsmembercard())
                            && ("1").equals(orderBookTime.getIsmemberdiscount())) {
                        // A card type other than "1"–"7" or "12" adds nothing for this slot and
                        // leaves realprice unchanged, though realPriceCopy is still copied from
                        // it.
                        String type = memberRelation.getMembercard_type();
                        // Types "2" and "12" pay a percentage of the list price. For example,
                        // percent "80" and price "50.00" give 80*50.0/100 = 40.0, which is added
                        // rounded and stored formatted as realprice. A non-integer percent throws
                        // NumberFormatException.
                        if ("2".equals(type) || "12".equals(type)) {
                            // 按会员折扣比例计算
                            Double discounted = Integer.parseInt(memberRelation.getPercent()) * Double.parseDouble(orderBookTime.getPrice()) / 100;
                            // 单个场次累加
                            totalPrice += CommonUtils.roundPrice(discounted);
                            // realprice变量赋新值
                            orderBookTime.setRealprice(CommonUtils.formatPrice(discounted));
                        } else if (("1").equals(type) || ("4").equals(type) || ("5").equals(type) || ("3").equals(type)
                                || ("6").equals(type) || ("7").equals(type)) {
                            // 按原价计算
                            totalPrice += CommonUtils.roundPrice(Double.parseDouble(orderBookTime.getPrice()));
                            // realprice变量赋新值
                            orderBookTime.setRealprice(orderBookTime.getPrice());
                        }
                    } else if (("1").equals(orderBookTime.getIsmembercard()) && ("2").equals(orderBookTime.getIsmemberdiscount())) {
                        // 沿用realprice
                        totalPrice += CommonUtils.roundPrice(Double.parseDouble(orderBookTime.getRealprice()));
                    } else {
                        // 按原价计算
                        totalPrice += CommonUtils.roundPrice(Double.parseDouble(orderBookTime.getPrice()));
                        // This fallback writes the list price into realprice, unlike the
                        // non-member branch below, which leaves realprice as it was.
                        orderBookTime.setRealprice(orderBookTime.getPrice());
                    }
                } else {
                    // 按原价累加
                    totalPrice += CommonUtils.roundPrice(Double.parseDouble(orderBookTime.getPrice()));
                }
            }
            // 对realpricecopy赋新值
            orderBookTime.setRealPriceCopy(orderBookTime.getRealprice());
        }
        // Rounding is applied per slot before summing, so the result is the sum of rounded amounts
        // rather than a rounded sum.
        return CommonUtils.formatPrice(totalPrice);
    }

    /**
     * 计算订单金额，依据会员身份修正realpricecopy
     */
    public static String calculateMemberTotalPrice(List<Resp8501625> loadTimeList, boolean isAssociation, QueryMemberRelation memberRelation) {
        Double totalPrice = 0.0;
        for (int i = 0; i < loadTimeList.size(); i++) {
            Resp8501625 orderBookTime = loadTimeList.get(i);
            // As in calculateTotalPrice, non-"4" slots use realprice. This method never writes
            // realprice itself.
            if (!"4".equals(orderBookTime.getDiscount_type())) {
                // 单个场次累加
                totalPrice += CommonUtils.roundPrice(Double.parseDouble(orderBookTime.getRealprice()));
            } else {
                if (isAssociation && memberRelation != null) {
                    // Under any other card type, such as "2", or for a type "12" slot whose
                    // member-card flag is not "1", a type "4" slot adds nothing and keeps its
                    // realPriceCopy.
                    String type = memberRelation.getMembercard_type();
                    // Types "1", "6" and "7" charge the list price regardless of the slot's flags.
                    if (("1").equals(type) || ("6").equals(type) || ("7").equals(type)) {
                        // 按原价计算
                        totalPrice += CommonUtils.roundPrice(Double.parseDouble(orderBookTime.getPrice()));
                        // realpricecopy变量赋新值
                        orderBookTime.setRealPriceCopy(orderBookTime.getPrice());
                    }
                    // Only type "12" has flag-dependent pricing here. A member-card slot with
                    // discount flag "1" reuses realprice, which calculateTotalPrice or
                    // calculateItemRealPrice may already have set to the percentage price. With
                    // any other discount flag, it uses the list price. These checks are separate
                    // from the block above, but the type values do not overlap.
                    if ("12".equals(type) && ("1").equals(orderBookTime.getIsmembercard())
                            && ("1").equals(orderBookTime.getIsmemberdiscount())) {
                        totalPrice += CommonUtils.roundPrice(Double.parseDouble(orderBookTime.getRealprice()));
                        // realpricecopy变量赋新值
                        orderBookTime.setRealPriceCopy(orderBookTime.getRealprice());
                    } else if ("12".equals(type) && ("1").equals(orderBookTime.getIsmembercard())
                            && !("1").equals(orderBookTime.getIsmemberdiscount())) {
                        totalPrice += CommonUtils.roundPrice(Double.parseDouble(orderBookTime.getPrice()));
                        // realpricecopy变量赋新值
                        orderBookTime.setRealPriceCopy(orderBookTime.getPrice());
                    }
                } else {
                    // 按原价累加
                    totalPrice += CommonUtils.roundPrice(Double.parseDouble(orderBookTime.getPrice()));
                }
            }
        }
        return CommonUtils.formatPrice(totalPrice);
    }

    /**
     * 计算单个订单场次的价格，依据会员身份修正realprice
     */
    public static String calculateItemRealPrice(Resp8501625 orderBookTime, boolean isAssociation, QueryMemberRelation memberRelation) {
        String realPrice;
        // Returns the stored strings unrounded. Only the percentage case is run through
        // formatPrice.
        if (!"4".equals(orderBookTime.getDiscount_type())) {
            // 沿用realprice
            realPrice = orderBookTime.getRealprice();
        } else {
            // With no association or relation the slot keeps realprice, whereas both totals charge
            // the list price in this case.
            if (isAssociation && memberRelation != null) {
                // Same flag rules as calculateTotalPrice, except that the final list-price
                // fallback returns price without writing it into realprice.
                if (("1").equals(orderBookTime.getIsmembercard())
                        && ("1").equals(orderBookTime.getIsmemberdiscount())) {
                    String type = memberRelation.getMembercard_type();
                    if ("2".equals(type) || "12".equals(type)) {
                        // 按会员折扣比例计算
                        Double discounted = Integer.parseInt(memberRelation.getPercent()) * Double.parseDouble(orderBookTime.getPrice()) / 100;
                        // realprice变量赋新值
                        orderBookTime.setRealprice(CommonUtils.formatPrice(discounted));
                        // The stored realprice and the returned value come from the same formatted
                        // number. For example, percent 75 and price 40 give 30.0.
                        realPrice = CommonUtils.formatPrice(discounted);
                    } else if (("1").equals(type) || ("4").equals(type) || ("5").equals(type) || ("3").equals(type)
                            || ("6").equals(type) || ("7").equals(type)) {
                        // 按原价计算
                        orderBookTime.setRealprice(orderBookTime.getPrice());
                        realPrice = orderBookTime.getPrice();
                    } else {
                        // An unlisted card type returns an empty string and leaves realprice
                        // untouched.
                        realPrice = "";
                    }
                } else if (("1").equals(orderBookTime.getIsmembercard()) && ("2").equals(orderBookTime.getIsmemberdiscount())) {
                    // 沿用realprice
                    realPrice = orderBookTime.getRealprice();
                } else {
                    // 按原价计算
                    realPrice = orderBookTime.getPrice();
                }
            } else {
                // 沿用realprice
                realPrice = orderBookTime.getRealprice();
            }
        }
        return realPrice;
    }
}
