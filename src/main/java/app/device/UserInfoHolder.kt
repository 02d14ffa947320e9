/*
 * Reads the signed-in user's fields from SpUtils through the application context, each under a key
 * name that AppConfig supplies. LoginActivity writes the same keys after sign-in, so before that
 * every string getter returns the empty default.
 */
package app.device

import android.annotation.SuppressLint
import android.provider.Settings
import com.valterio.bao.base.MyApplication

/**
 * The signed-in user's identity, as the login screen stored it (an empty string when signed out).
 */
object UserInfoHolder {
    private fun read(key: String) = SpUtils.getString(MyApplication.mappContext, key, "")

    @JvmStatic fun getUserId(): String = read(AppConfig.getUserId())
    @JvmStatic fun getToken(): String = read(AppConfig.getTokenKey())
    @JvmStatic fun getOpenId(): String = read(AppConfig.getOpenIdKey())
    @JvmStatic fun getApiKey(): String = read(AppConfig.getApiKeyKey())
    @JvmStatic fun getAppKey(): String = read(AppConfig.getAppKeyKey())
    @JvmStatic fun getUserInfo(): String = read(AppConfig.getUserInfoKey())
    /**
     * The bind flag defaults to 1, not 0, when no value has been stored yet.
     */
    @JvmStatic fun getUserBindFlag(): Int = SpUtils.getInt(MyApplication.mappContext, AppConfig.getBindFlagKey(), 1)

    @SuppressLint("HardwareIds")
    @JvmStatic fun getDeviceId(): String =
        Settings.Secure.getString(MyApplication.mappContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
