package voice.encoder;

import com.calvonex.stub.device.DeviceHooks;

import java.nio.charset.Charset;

/**
 * Stand-in for the sound-wave pairing SDK's DataEncoder (voice.encoder): turns the router's
 * BSSID, the match code and the Wi-Fi password into the text that VoicePlayer plays. The text is
 * the stand-in's own: "MW:<bssid hex>:<code and password hex>" (the code is its first 12
 * characters, as the app's match codes are), or "LY:<bssid hex>:<code hex>:<password hex>" for
 * long passwords. decode reads it back for the stand-in device.
 */
public class DataEncoder {
    private static final int MATCH_CODE_LENGTH = 12;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encodeMacWiFi(byte[] bssid, String codeAndPassword) {
        return "MW:" + hex(bssid) + ":" + hex(codeAndPassword.getBytes(UTF_8));
    }

    public static String encodeLYMacWiFi(byte[] bssid, String code, String password) {
        return "LY:" + hex(bssid) + ":" + hex(code.getBytes(UTF_8)) + ":" + hex(password.getBytes(UTF_8));
    }

    /**
     * What the stand-in device hears from a played text.
     */
    static DeviceHooks.Heard decode(String text) {
        String[] parts = text.split(":", -1);
        byte[] mac = unhex(parts[1]);
        StringBuilder bssid = new StringBuilder();
        for (byte b : mac) {
            bssid.append(bssid.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
        }
        String code;
        String password;
        if ("LY".equals(parts[0])) {
            code = new String(unhex(parts[2]), UTF_8);
            password = new String(unhex(parts[3]), UTF_8);
        } else {
            String data = new String(unhex(parts[2]), UTF_8);
            int split = Math.min(MATCH_CODE_LENGTH, data.length());
            code = data.substring(0, split);
            password = data.substring(split);
        }
        return new DeviceHooks.Heard(DeviceHooks.Heard.VIA_SOUND_WAVE, null, bssid.toString(), password, code);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
