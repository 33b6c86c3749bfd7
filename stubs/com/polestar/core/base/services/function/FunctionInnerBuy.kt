// Stand-in for the ad and billing SDK's in-app purchase: every order comes back unpaid.
package com.polestar.core.base.services.function

open class FunctionInnerBuy {
    class OrderConfig {
        var commodityID = ""
        var commodityNum = 0
    }

    class PaidResult(val orderId: String)

    class FailedResult(val message: String)

    open fun orderWithCommodity(config: OrderConfig, onPaid: (PaidResult) -> Unit, onFailed: (FailedResult) -> Unit) {
        onFailed(FailedResult("unpaid"))
    }
}
