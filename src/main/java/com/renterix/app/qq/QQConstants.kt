/*
 * Holds the QQ app id that QQTools passes to Tencent.createInstance.
 */
package com.renterix.app.qq

object QQConstants {
  const val APP_ID = "YOUR_QQ_APP_ID"
}
