package com.calvonex.library.commons.net;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Joining Wi-Fi networks found by a scan: as a new network with a password, or by re-enabling a
 * saved configuration.
 */
public class Wifi {

    /**
     * Security types of a network, read from a scan result's capabilities or a saved
     * configuration.
     */
    public static class ConfigSec {
        public static final String OPEN = "Open";
        public static final String WEP = "WEP";
        public static final String PSK = "WPA";
        public static final String EAP = "EAP";

        public static String getScanResultSecurity(ScanResult scanResult) {
            String cap = scanResult.capabilities == null ? "" : scanResult.capabilities;
            if (cap.contains(EAP)) {
                return EAP;
            }
            if (cap.contains("PSK") || cap.contains("WPA") || cap.contains("SAE")) {
                return PSK;
            }
            if (cap.contains(WEP)) {
                return WEP;
            }
            return OPEN;
        }

        public static String getWifiConfigurationSecurity(WifiConfiguration config) {
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                return PSK;
            }
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                    || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return EAP;
            }
            if (config.wepKeys != null && config.wepKeys[0] != null) {
                return WEP;
            }
            return OPEN;
        }

        public static boolean isOpenNetwork(String security) {
            return OPEN.equals(security);
        }

        /** Fills the key management and key of config for security and password. */
        static void setupSecurity(WifiConfiguration config, String security, String password) {
            config.allowedAuthAlgorithms.clear();
            config.allowedGroupCiphers.clear();
            config.allowedKeyManagement.clear();
            config.allowedPairwiseCiphers.clear();
            config.allowedProtocols.clear();
            if (PSK.equals(security)) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                if (!TextUtils.isEmpty(password)) {
                    config.preSharedKey = password.matches("[0-9A-Fa-f]{64}") ? password : convertToQuotedString(password);
                }
            } else if (WEP.equals(security)) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                if (!TextUtils.isEmpty(password)) {
                    int length = password.length();
                    boolean hex = (length == 10 || length == 26 || length == 58) && password.matches("[0-9A-Fa-f]*");
                    config.wepKeys[0] = hex ? password : convertToQuotedString(password);
                }
                config.wepTxKeyIndex = 0;
            } else if (EAP.equals(security)) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
            } else {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            }
        }
    }

    /**
     * The saved configuration for the scanned network with the given security, matched by BSSID
     * when the configuration has one, else by SSID; null when there is none.
     */
    public static WifiConfiguration getWifiConfiguration(WifiManager wifiManager, ScanResult scanResult, String security) {
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations == null || scanResult.SSID == null) {
            return null;
        }
        String ssid = convertToQuotedString(scanResult.SSID);
        for (WifiConfiguration config : configurations) {
            boolean sameNetwork = config.BSSID != null && !"any".equals(config.BSSID)
                    ? config.BSSID.equalsIgnoreCase(scanResult.BSSID)
                    : ssid.equals(config.SSID);
            if (sameNetwork && TextUtils.equals(security, ConfigSec.getWifiConfigurationSecurity(config))) {
                return config;
            }
        }
        return null;
    }

    /**
     * Saves the scanned network with password (null for an open network) and connects to it.
     * numOpenNetworksKept is the platform's limit of kept open networks; when an open network is
     * added beyond it, the oldest saved open networks are removed.
     */
    public static boolean connectToNewNetwork(Context context, WifiManager wifiManager, ScanResult scanResult,
                                              String password, int numOpenNetworksKept) {
        String security = ConfigSec.getScanResultSecurity(scanResult);
        if (ConfigSec.isOpenNetwork(security)) {
            checkForExcessOpenNetworkAndSave(wifiManager, numOpenNetworksKept);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = convertToQuotedString(scanResult.SSID);
        config.BSSID = scanResult.BSSID;
        ConfigSec.setupSecurity(config, security, password);
        int id = wifiManager.addNetwork(config);
        if (id == -1) {
            return false;
        }
        wifiManager.saveConfiguration();
        config = getWifiConfiguration(wifiManager, scanResult, security);
        if (config == null) {
            return false;
        }
        return connectToConfiguredNetwork(context, wifiManager, config, true);
    }

    /**
     * Connects to a saved configuration, disabling the others. reassociate forces a new
     * association even when the phone is already on that network.
     */
    public static boolean connectToConfiguredNetwork(Context context, WifiManager wifiManager,
                                                     WifiConfiguration config, boolean reassociate) {
        if (config.networkId == -1) {
            return false;
        }
        if (!wifiManager.enableNetwork(config.networkId, true)) {
            return false;
        }
        return reassociate ? wifiManager.reassociate() : wifiManager.reconnect();
    }

    private static void checkForExcessOpenNetworkAndSave(WifiManager wifiManager, int numOpenNetworksKept) {
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations == null) {
            return;
        }
        int openCount = 0;
        for (int i = configurations.size() - 1; i >= 0; i--) {
            WifiConfiguration config = configurations.get(i);
            if (ConfigSec.isOpenNetwork(ConfigSec.getWifiConfigurationSecurity(config))) {
                openCount++;
                if (openCount >= numOpenNetworksKept) {
                    wifiManager.removeNetwork(config.networkId);
                }
            }
        }
        wifiManager.saveConfiguration();
    }

    /** Wraps a network name in double quotes, as WifiConfiguration.SSID and getSSID() hold it. */
    public static String convertToQuotedString(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        int lastPos = string.length() - 1;
        if (lastPos > 0 && string.charAt(0) == '"' && string.charAt(lastPos) == '"') {
            return string;
        }
        return "\"" + string + "\"";
    }
}
