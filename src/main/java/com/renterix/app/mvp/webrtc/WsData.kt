/*
 * Holds the key names and command words of a JSON message protocol and builds the messages that
 * use them. Each builder makes a new JSONObject with the command word under cmd, and most add a
 * nested body object carrying a status code, a result string, a package list or file details. The
 * constants are plain String vals and the builders share no mutable state, so they can be called
 * in any order and each call returns its own object. Three builders write their command word as an
 * inline literal rather than as one of the constants.
 */
package com.renterix.app.mvp.webrtc

import com.renterix.app.model.UserFile
import org.json.JSONArray
import org.json.JSONObject

object WsData {

    /**
     * Key of the top-level command word; every builder here sets it, and its value decides which
     * body fields go with it.
     */
    val cmd = "cmd"

    /**
     * Key of the nested argument or result object; the heartbeat and start_remote_control builders
     * leave it out entirely.
     */
    val body = "body"

    /**
     * 设备ID
     */
    val uid = "uid"

    val token = "token"

    /**
     * 角色 c -- 显示端 d---控制端
     */
    val role = "role"

    /**
     * Integer key inside body: the fixed responses always put 0, others pass the caller's value,
     * and the key-code event reuses it for the key code itself.
     */
    val code = "code"

    val dev_uid = "dev_uid"

    val dev_type = "dev_type"

    /*****************************命令字 *****************************/

    /**
     * 握手命令 字
     */
    val handshake = "handshake"

    /*心跳命令字*/
    val heartbeat = "heartbeat"

    //重启命令字
    val reboot = "reboot"

    //开始远程遥控
    val start_remote_control = "start_remote_control"
    //结束远程遥控
    val stop_remote_control = "stop_remote_control"

    //遥控地址，房间 部分
    val addr = "addr"
    val room = "room"

    //mac，lan_ip
    val mac = "mac"
    val lan_ip = "lan_ip"

    //释放资源
    val release = "release"
    //清理后台应用
    val clean_background_app = "clean_background_app"
    //把剪切板里的文本粘贴到设备端
    val paste_txt = "paste_txt"
    //安装 apk
    val install_apk = "install_apk"

    val uninstall_apk = "uninstall_apk"

    //重置设备命令字
    val reset_dev = "reset_dev"

    //shell 命令字
    val shell = "shell"

    /**
     * String key inside body, used by the shell, kill_adbd, paste_end and open-switch builders.
     */
    val result = "result"

    val kill_adbd = "kill_adbd"

    val push_file = "push_file"

    val screenshot = "screenshot"

    val paste_start = "paste_start"

    val paste_end = "paste_end"

    // 获取设备包名列表 get_packages
    val get_packages = "get_packages"

    /**
     * Key for the JSONArray in the get_packages response.
     */
    val list = "list"

    /**
     * Shared by the open-switch and open-app builders, which differ only in sending result or code
     * in the body.
     */
    val open_app = "open_app"

    // 触屏事件
    val touch_event = "touch_event"
    val touch_type = "touch_type"
    val touch_key_code = "touch_key_code"
    val seq = "seq"
    val contact = "contact"
    val x = "x"
    val y = "y"
    val pressure = "pressure"

    val open = "open"

    val packetname = "packetname"

    val packagename = "packagename"

    val apk_packagename = "apk_packagename"

    val key_code_event = "key_code_event"

    val request_dev = "request_dev"

    fun getHandShakeRequestData(imei: String, token: String): JSONObject {
        // Only imei and token vary between calls; role, dev_type and mac are fixed, so the body is
        // the uid and token plus those three values.
        val jsonObj = JSONObject()
        jsonObj.put(cmd, handshake)
        jsonObj.put(WsData.body, JSONObject().apply {
            put(uid, imei)
            // The token parameter shadows the key constant, so the key must be written
            // WsData.token; an unqualified token here would use the value as its own key.
            put(WsData.token, token)
            //自己就是显示端
            put(role, "c")
            put(dev_type, "android")
            put(mac, "")
        })
        return jsonObj
    }

    fun getHeartBeatRequestData(): JSONObject {
        // A heartbeat is just the command word with no body.
        val jsonObj = JSONObject()
        jsonObj.put(cmd, heartbeat)
        return jsonObj
    }

    /**
     * 重启设备的响应
     */
    fun getRebootResponseData(): JSONObject {
        // Like the stop, release, clean, paste_txt and install_apk responses, this always reports
        // code 0 whatever happened.
        val jsonObj = JSONObject()
        jsonObj.put(cmd, reboot)
        jsonObj.put(WsData.body, JSONObject().apply {
            put(code, 0)
        })
        return jsonObj
    }

    fun getStartRemoteControlResponseData(): JSONObject {
        // Unlike its stop counterpart, this response carries no body and no code.
        val jsonObj = JSONObject()
        jsonObj.put(cmd, start_remote_control)
        return jsonObj
    }

    fun getStopRemoteControlResponseData(): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put(cmd, stop_remote_control)
        jsonObj.put(WsData.body, JSONObject().apply {
            put(code, 0)
        })
        return jsonObj
    }

    fun getReleaseResponseData(): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put(cmd, release)
        jsonObj.put(WsData.body, JSONObject().apply {
            put(code, 0)
        })
        return jsonObj
    }

    fun getCleanBackgroundAppResponseData(): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put(cmd, clean_background_app)
        jsonObj.put(WsData.body, JSONObject().apply {
            put(code, 0)
        })
        return jsonObj
    }

    fun getPasteTextResponseData(): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put(cmd, paste_txt)
        jsonObj.put(WsData.body, JSONObject().apply {
            put(code, 0)
        })
        return jsonObj
    }

    fun getInstallApkResponseData(): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put(cmd, install_apk)
        jsonObj.put(WsData.body, JSONObject().apply {
            put(code, 0)
        })
        return jsonObj
    }

    fun getUnInstallApkResponseData(resultCode: Int): JSONObject {
        // Passes resultCode through unchanged, whereas the install response always sends 0.
        val jsonObj = JSONObject()
        jsonObj.put(cmd, uninstall_apk)
        jsonObj.put(WsData.body, JSONObject().apply {
            put(WsData.code, resultCode)
        })
        return jsonObj
    }

    fun getResetDevResponseData(requestCode: Int): JSONObject {
        // The requestCode argument is written to code as given.
        val jsonObj = JSONObject()
        jsonObj.put(cmd, reset_dev)
        jsonObj.put(WsData.body, JSONObject().apply {
            put(code, requestCode)
        })
        return jsonObj
    }

    fun getShellResponseData(): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put(cmd, shell)
        jsonObj.put(body, JSONObject().apply {
            put(result, "result")
        })
        return jsonObj
    }

    fun getKillADBResponseData(): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put(cmd, kill_adbd)
        jsonObj.put(body, JSONObject().apply {
            put(result, "result")
        })
        return jsonObj
    }

    fun getPushFileResponseData(resultCode: Int): JSONObject {
        // The push_file, screenshot and paste_start responses all put the caller's resultCode
        // under code.
        val jsonObj = JSONObject()
        jsonObj.put(cmd, push_file)
        jsonObj.put(body, JSONObject().apply {
            put(code, resultCode)
        })
        return jsonObj
    }

    fun getScreenShotResponseData(resultCode: Int): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put(cmd, screenshot)
        jsonObj.put(body, JSONObject().apply {
            put(code, resultCode)
        })
        return jsonObj
    }

    fun getPasteStartResponseData(resultCode: Int): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put(cmd, paste_start)
        jsonObj.put(body, JSONObject().apply {
            put(code, resultCode)
        })
        return jsonObj
    }

    fun getPasteEndResponseData(resultCode: Int): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put(cmd, paste_end)
        jsonObj.put(body, JSONObject().apply {
            put(result, "result")
        })
        return jsonObj
    }

    fun getGetPackagesResponseData(packagesList: JSONArray): JSONObject {
        // The array is nested under list inside body; an empty array still produces the list key.
        val jsonObj = JSONObject()
        jsonObj.put(cmd, get_packages)
        jsonObj.put(body, JSONObject().apply {
            put(list, packagesList)
        })
        return jsonObj
    }

    fun getOpenSwitchResponseData(result: String): JSONObject {
        // The result parameter shadows the key constant, hence WsData.result for the key.
        val jsonObj = JSONObject()
        jsonObj.put(cmd, open_app)
        jsonObj.put(body, JSONObject().apply {
            put(WsData.result, result)
        })
        return jsonObj
    }

    fun getOpenAppResponseData(resultCode: Int): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.put(cmd, open_app)
        jsonObj.put(body, JSONObject().apply {
            put(code, resultCode)
        })
        return jsonObj
    }

    fun getRequestDevData(devUid: String): JSONObject {
        // Carries the target device id under dev_uid.
        val jsonObj = JSONObject()
        jsonObj.put(cmd, request_dev)
        jsonObj.put(body, JSONObject().apply {
            put(dev_uid, devUid)
        })
        return jsonObj
    }

    fun getKeyCodeEventData(keyCode: Int): JSONObject {
        // The key code goes under code, not under touch_key_code.
        val jsonObj = JSONObject()
        jsonObj.put(cmd, key_code_event)
        jsonObj.put(body, JSONObject().apply {
            put(code, keyCode)
        })
        return jsonObj
    }

    fun getInstallApkData(userFile: UserFile): JSONObject {
        /*
        "file_url": ""
        "file_name": ""
        "save_path": ""
        "file_md5": ""
        "is_install": bool*/
        val jsonObj = JSONObject()
        // The same handle_user_file command is used by getUploadFile; the two messages differ in
        // is_install, where file_name comes from and save_path.
        jsonObj.put(cmd, "handle_user_file")
        jsonObj.put(body, JSONObject().apply {
            // URL, name and md5 are copied from userFile; the file is flagged for installation.
            put("file_url" , userFile.url)
            put("file_name" , userFile.name)
            put("file_md5" , userFile.md5)
            put("save_path" , "")
            put("is_install" , true)
        })
        return jsonObj
    }

    fun getUploadFile(userFile: UserFile, fileName: String): JSONObject {
        /*
        "file_url": ""
        "file_name": ""
        "save_path": ""
        "file_md5": ""
        "is_install": bool*/
        val jsonObj = JSONObject()
        // Sends the file for saving instead of installing, with is_install false.
        jsonObj.put(cmd, "handle_user_file")
        jsonObj.put(body, JSONObject().apply {
            put("file_url" , userFile.url)
            // The name comes from the fileName argument rather than from userFile, and the same
            // name ends save_path: fileName "a.apk" gives save_path
            // "/storage/emulated/0/wandou/a.apk".
            put("file_name" , fileName)
            put("file_md5" , userFile.md5)
            put("save_path" , "/storage/emulated/0/wandou/" + fileName)
            put("is_install" , false)
        })
        return jsonObj
    }

    fun getClipboardText(clipboardText : String) : JSONObject {
        val jsonObj = JSONObject()
        // The command word is an inline literal, and the clipboard text is put as given under
        // clipboard_text.
        jsonObj.put(cmd, "handle_clipboard_text")
        jsonObj.put(body, JSONObject().apply {
            put("clipboard_text" , clipboardText)
        })
        return jsonObj
    }
}
