/*
 * A product as offered for sale, with an optional list of VipRealBean variants.
 */
package com.dalritro.pipi.wallpaper.vip.bean

class VipProductBean(
    var showGoodsName: String? = null,
    var showAmount: String = "",
    var showGoodsId: String = "",
    var discountList: List<VipRealBean>? = null
)
