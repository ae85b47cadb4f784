/*
 * Issues, parses and reads HS512-signed JWTs. The token lifetime, prefix, header name and secret
 * come from KQ.JWT properties and are stored in static fields. Each token carries the caller's
 * claims plus a creation time, a subject and an expiry, and is returned as prefix, space, compact
 * token. Readers take a raw token, or take one from the request header through getToken, and parse
 * it with getClaimsFromToken, which returns null for any token that fails to parse or verify. Most
 * readers catch the failure that follows and return null, an empty value or true instead of
 * throwing. The property setters must have run before any token method is used.
 */
package com.tallera.jwt.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tallera.persistence.SysUser;
import com.tallera.security.TokenAuthenticationService;
import com.tallera.utils.DateUtils;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

/**
 * jwt的token操作类
 *
 */
@Component
public class JwtTokenUtil implements Serializable {
    private static final Logger log = LoggerFactory.getLogger(JwtTokenUtil.class);

    private static final long serialVersionUID = -3301605591108950415L;

    // 以下为令牌配置参数
    private static Long expirationTime;
    private static String tokenPrefix;
    private static String headerString;
    private static String secret;

    /**
     * Claim name under which each token stores its creation time.
     */
    private static final String CLAIM_KEY_CREATED = "created";

    // TOKEN对应的值
    private static final String TOKEN_SYS_USER_KEY = "sysUser";

    /**
     * Spring injects a proxy that resolves to the current thread's request, so the no-token
     * overloads only work inside a request.
     */
    @Autowired
    private HttpServletRequest request;


    /**
     * @param expirationTime
     */
    @Value("${KQ.JWT.EXPIRATION_TIME}")
    public void setExpirationTime(String expirationTime) {
        // The lifetime is in milliseconds, because it is added to currentTimeMillis; for example,
        // 3600000 gives tokens valid for one hour.
        JwtTokenUtil.expirationTime = Long.parseLong(expirationTime);
    }

    /**
     * @param secret
     */
    @Value("${KQ.JWT.SECRET}")
    public void setSecret(String secret) {
        JwtTokenUtil.secret = secret;
    }

    /**
     * @param tokenPrefix
     */
    @Value("${KQ.JWT.TOKEN_PREFIX}")
    public void setTokenPrefix(String tokenPrefix) {
        JwtTokenUtil.tokenPrefix = tokenPrefix;
    }

    /**
     * @param headerString
     */
    @Value("${KQ.JWT.HEADER_STRING}")
    public void setHeaderString(String headerString) {
        JwtTokenUtil.headerString = headerString;
    }

    /**
     * 生成令牌
     *
     * @return
     */
    public String generateToken(Map<String, Object> claims) {
        Date expirationDate = new Date(System.currentTimeMillis() + expirationTime);
        // The claims map must contain "sub"; its toString becomes the subject. Any exp already in
        // the map is replaced by the new expiry.
        return tokenPrefix + " " + Jwts.builder().setClaims(claims)
                .claim(CLAIM_KEY_CREATED, new Date(System.currentTimeMillis())).setSubject(claims.get("sub").toString())
                .setExpiration(expirationDate).signWith(SignatureAlgorithm.HS512, secret).compact();
    }

    /**
     * 生成令牌
     *
     * @return
     */
    public String generateToken(Map<String, Object> claims, SysUser sysUser) {
        Date expirationDate = new Date(System.currentTimeMillis() + expirationTime);
        // This writes the user into the caller's own map, so the map is changed after the call.
        claims.put(TOKEN_SYS_USER_KEY, sysUser);
        return tokenPrefix + " " + Jwts.builder().setClaims(claims)
                .claim(CLAIM_KEY_CREATED, new Date(System.currentTimeMillis()))
                .setSubject(sysUser.getUs_code())
                .setExpiration(expirationDate).signWith(SignatureAlgorithm.HS512, secret).compact();
    }

    /**
     * 获取令牌负载
     *
     * @param token
     * @return
     */
    private Claims getClaimsFromToken(String token) {
        Claims claims = null;
        try {
            // Parsing checks the signature against the secret and rejects expired tokens; both
            // failures, and a null token, end up in the catch below and give null.
            claims = Jwts.parser().setSigningKey(secret).parseClaimsJws(token).getBody();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            claims = null;
        }
        return claims;
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public <T> T getSysUserFromToken(String token, Class<T> clazz) {
        T user = null;
        try {
            Claims claims = getClaimsFromToken(token);
            Object obj = claims.get(TOKEN_SYS_USER_KEY);
            // Claims come back as generic maps, so the user entry is turned into JSON and then
            // bound to clazz. WriteMapNullValue keeps null fields in that JSON.
            JSONObject jsonObj = JSONObject.parseObject(JSON.toJSONString(obj, SerializerFeature.WriteMapNullValue));
            user = JSONObject.toJavaObject(jsonObj, clazz);

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            user = null;
        }
        return user;
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public <T> T getSysUserFromToken(Class<T> clazz) {
        // The token comes from the configured header of the current request; a missing or
        // unprefixed header gives null, and the result is then null.
        String token = getToken(request);
        T user = null;
        try {
            Claims claims = getClaimsFromToken(token);
            Object obj = claims.get(TOKEN_SYS_USER_KEY);
            JSONObject jsonObj = JSONObject.parseObject(JSON.toJSONString(obj, SerializerFeature.WriteMapNullValue));
            user = JSONObject.toJavaObject(jsonObj, clazz);

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            user = null;
        }
        return user;
    }

    /**
     * 获取信息
     * @param key
     */
    public JSONObject getObjectFromToken(String token, String key) {
        // On failure the result is an empty JSONObject, not null.
        JSONObject jsonObj = new JSONObject();
        try {
            Claims claims = getClaimsFromToken(token);
            Object obj = claims.get(key);
            jsonObj = JSONObject.parseObject(JSON.toJSONString(obj, SerializerFeature.WriteMapNullValue));

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            jsonObj = new JSONObject();
        }
        return jsonObj;
    }

    /**
     * 获取信息
     *
     * @param key
     * @return
     */
    public JSONObject getObjectFromToken(String key) {
        String token = getToken(request);
        JSONObject jsonObj = new JSONObject();
        try {
            Claims claims = getClaimsFromToken(token);
            Object obj = claims.get(key);
            jsonObj = JSONObject.parseObject(JSON.toJSONString(obj, SerializerFeature.WriteMapNullValue));

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            jsonObj = new JSONObject();
        }
        return jsonObj;
    }

    /**
     * 令牌是否过期
     *
     * @param token
     * @return
     */
    public Boolean isTokenExpired(String token) {
        try {
            Claims claims = getClaimsFromToken(token);
            Date expiration = claims.getExpiration();
            // This only runs if parsing succeeded. Expired, badly signed and missing tokens, and
            // tokens without an exp claim, make claims or expiration null, fall into the catch,
            // and return true.
            return expiration.before(new Date());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return true;
        }
    }

    /**
     * 令牌是否过期
     *
     * @param request
     * @return
     */
    public Boolean isTokenExpired(HttpServletRequest request) {
        // Reads the token from the given request's header, not from the injected request.
        return isTokenExpired(getToken(request));
    }

    /**
     * 刷新令牌
     *
     * @param token
     * @return
     */
    public String refreshToken(String token) {
        String refreshedToken;
        try {
            Claims claims = getClaimsFromToken(token);
            // Parsed claims still hold sub, so generateToken(claims) can reuse them. It sets a new
            // creation time and replaces the old expiry with now plus the lifetime.
            claims.put(CLAIM_KEY_CREATED, new Date());
            refreshedToken = generateToken(claims);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            refreshedToken = null;
        }
        return refreshedToken;
    }

    /**
     * 刷新令牌
     *
     * @param request
     * @return
     */
    public String refreshToken(HttpServletRequest request) {
        String jwt = null;
        try {
            Claims claims = getClaimsFromToken(getToken(request));
            claims.setExpiration(new Date(System.currentTimeMillis()));
            // The new token comes from TokenAuthenticationService using the request's
            // authentication. Any failure is logged and null is returned.
            Authentication authentication = TokenAuthenticationService.getAuthentication(request);
            jwt = TokenAuthenticationService.makeToken(authentication);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return jwt;
    }

    /**
     * 获取令牌创建时间
     *
     * @param token
     * @return
     */
    public Date getCreatedDateFromToken(String token) {
        Date created;
        try {
            final Claims claims = getClaimsFromToken(token);
            // The creation Date is written into the token as epoch milliseconds, so it is read
            // back as a number and cast to Long.
            created = new Date(((Long) claims.get(CLAIM_KEY_CREATED)));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            created = null;
        }
        return created;
    }

    /**
     * 获取令牌创建时间
     *
     * @param token
     * @return
     */
    public String getCreatedStrFromToken(String token) {
        String time = "";
        Date date = getCreatedDateFromToken(token);
        if (date != null) {
            // Without a readable creation time the result is an empty string, not null.
            time = DateUtils.toMstring(date);
        }
        return time;
    }

    /**
     * 获取令牌创建时间
     *
     * @param request
     * @return
     */
    public String getCreatedStrFromToken(HttpServletRequest request) {
        return getCreatedStrFromToken(getToken(request));
    }

    /**
     * 获取令牌到期时间
     *
     * @param token
     * @return
     */
    public Date getExpirationDateFromToken(String token) {
        Date expiration;
        try {
            Claims claims = getClaimsFromToken(token);
            expiration = claims.getExpiration();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            expiration = null;
        }
        return expiration;
    }

    /**
     * 获取令牌到期时间
     *
     * @param request
     * @return
     */
    public Date getExpirationDateFromToken(HttpServletRequest request) {
        return getExpirationDateFromToken(getToken(request));
    }

    /**
     * 获取令牌到期时间
     *
     * @param token
     * @return
     */
    public String getExpirationStrFromToken(String token) {
        String time = "";
        Date date = getExpirationDateFromToken(token);
        if (date != null) {
            // Formatted with DateUtils.toMstring; an unreadable token gives an empty string.
            time = DateUtils.toMstring(date);
        }
        return time;
    }

    /**
     * 获取令牌剩余时间分钟
     *
     * @param token
     * @return
     */
    public long remainingTimeFromToken(String token) {
        Date expirationDate = getExpirationDateFromToken(token);
        // An invalid token gives a null expiry, which is passed on to DateUtils.remainMinutes as
        // is.
        return DateUtils.remainMinutes(expirationDate);
    }

    /**
     * 获取令牌剩余时间分钟
     *
     * @param request
     * @return
     */
    public long remainingTimeFromToken(HttpServletRequest request) {
        return remainingTimeFromToken(getToken(request));
    }

    /**
     * 获取有效令牌
     *
     * @param request
     * @return
     */
    public String getToken(HttpServletRequest request) {
        String authHeader = request.getHeader(headerString);
        if (authHeader != null && authHeader.startsWith(tokenPrefix)) {
            // If the prefix were Bearer, the header value "Bearer abc.def" would give "abc.def";
            // trim removes the space after the prefix.
            return authHeader.substring(tokenPrefix.length()).trim();
        }
        return null;
    }

    /**
     * 获取有效令牌
     *
     * @param authorization
     * @return
     */
    public String getTokenParams(String authorization) {
        // Same stripping as getToken, but applied to a header value the caller has already read.
        if (authorization != null && authorization.startsWith(tokenPrefix)) {
            return authorization.substring(tokenPrefix.length()).trim();
        }
        return null;
    }

}
