package fr.privaren.common.ip;

import fr.privaren.common.http.HttpClient;
import fr.privaren.libs.gson.JsonObject;

import java.util.Locale;

/**
 * Looks up an address's country, ISP and VPN flag with the provider named in the config: ipapi
 * (free) or ipinfo. The provider bases can be pointed elsewhere with the system properties
 * privaren.ipapi-url and privaren.ipinfo-url.
 */
public class IpInfoService {

    private static final int TIMEOUT_MS = 5000;

    /**
     * Null when the lookup fails for any reason, so the join simply goes out without IP details.
     */
    public IpInfo resolve(String ip, String provider) {
        try {
            return "ipinfo".equalsIgnoreCase(provider) ? resolveIpInfo(ip) : resolveIpApi(ip);
        } catch (Exception e) {
            return null;
        }
    }

    private IpInfo resolveIpApi(String ip) throws Exception {
        HttpClient client = new HttpClient(System.getProperty("privaren.ipapi-url", "http://ip-api.com"), "", TIMEOUT_MS);
        JsonObject json = client.get("/json/" + ip + "?fields=status,country,countryCode,isp,proxy", JsonObject.class);
        // ip-api answers 200 with status "fail" for private or unknown addresses.
        if (json == null || !"success".equals(text(json, "status"))) return null;
        IpInfo info = new IpInfo();
        info.country = text(json, "country");
        info.countryCode = text(json, "countryCode");
        info.isp = text(json, "isp");
        info.isVpn = json.has("proxy") ? json.get("proxy").getAsBoolean() : null;
        return info;
    }

    private IpInfo resolveIpInfo(String ip) throws Exception {
        HttpClient client = new HttpClient(System.getProperty("privaren.ipinfo-url", "https://ipinfo.io"), "", TIMEOUT_MS);
        JsonObject json = client.get("/" + ip + "/json", JsonObject.class);
        // ipinfo gives only the country code; private addresses come back as bogons.
        if (json == null || !json.has("country")) return null;
        IpInfo info = new IpInfo();
        info.countryCode = text(json, "country");
        info.country = new Locale("", info.countryCode).getDisplayCountry(Locale.ENGLISH);
        // "org" reads "AS3215 Orange S.A.": the AS number is dropped.
        String org = text(json, "org");
        info.isp = org == null ? null : org.replaceFirst("^AS\\d+\\s+", "");
        if (json.has("privacy") && json.getAsJsonObject("privacy").has("vpn")) {
            info.isVpn = json.getAsJsonObject("privacy").get("vpn").getAsBoolean();
        }
        return info;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    /**
     * What a lookup found. A field stays null when the provider did not give it.
     */
    public static class IpInfo {
        public Boolean isVpn;
        public String country;
        public String countryCode;
        public String isp;
    }
}
