/*
 * Tests the token endpoint that needs no login. It trades a user token plus an app key and secret
 * for a signed JWT, and refuses either a wrong app secret or an unknown user token with its own
 * message.
 */
package com.tallera.modules.sys.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;
import com.tallera.WebTestSupport;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * 应用令牌 /getToken (无需登录)
 */
class TokenCtrlTest extends WebTestSupport {

    /**
     * Requests a token for the demo app and parses it with the same secret as the HMAC key, so a
     * token signed with any other key fails here; maxAge is passed through as given.
     */
    private Claims token(String userToken, String maxAge) throws Exception {
        String answer = mvc.perform(get("/getToken").param("userToken", userToken).param("appKey", "demo")
                .param("appSecret", "demo-secret").param("maxAge", maxAge)).andExpect(jsonPath("$.status").value(0))
                .andReturn().getResponse().getContentAsString();
        return Jwts.parser().setSigningKey("demo-secret".getBytes(StandardCharsets.UTF_8))
                .parseClaimsJws(JsonPath.read(answer, "$.data")).getBody();
    }

    @Test
    void issuesJwtForUserTokenAndApp() throws Exception {
        int id = insertUser("tokuser", "x", 1);
        Claims claims = token("token-tokuser", "0");
        assertEquals(id, claims.get("userId"));
        assertEquals("demo", claims.get("appKey"));
        // maxAge "0" yields a token with no expiry claim.
        assertNull(claims.getExpiration());
        claims = token("token-tokuser", "60000");
        // JWT times are whole seconds, so exp minus iat for a 60000 ms maxAge can be off by up to
        // 1000 ms, hence the delta.
        assertEquals(60000, claims.getExpiration().getTime() - claims.getIssuedAt().getTime(), 1000);
    }

    @Test
    void refusesBadUserOrApp() throws Exception {
        insertUser("tokbad", "x", 1);
        mvc.perform(get("/getToken").param("userToken", "token-tokbad").param("appKey", "demo").param("appSecret", "bad"))
                .andExpect(jsonPath("$.msg").value("应用认证失败."));
        // The app secret is right in this request, so only the unknown user token causes the
        // refusal.
        mvc.perform(get("/getToken").param("userToken", "nobody").param("appKey", "demo").param("appSecret", "demo-secret"))
                .andExpect(jsonPath("$.msg").value("用户身份认证失败."));
    }
}
