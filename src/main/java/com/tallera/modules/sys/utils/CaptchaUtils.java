/*
 * Generates a four-character image captcha and stores the code upper case in the session attribute
 * validateCode. The code is drawn from a fixed alphabet and painted over random noise lines. The
 * image is streamed to the response as PNG with caching turned off.
 */
package com.tallera.modules.sys.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 验证码工具类,验证码(大写)写入session属性validateCode
 * 
 */
public class CaptchaUtils {

    /**
     * 32 symbols without I, O, 0 and 1; four draws give 32^4 = 1,048,576 possible codes.
     */
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final int WIDTH = 80;
    private static final int HEIGHT = 26;
    private static final Random random = new SecureRandom();

    /**
     * 生成4位验证码图片
     */
    public static void doGet(HttpServletRequest request, HttpServletResponse response) throws Exception {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        UserUtils.getSession().setAttribute("validateCode", code.toString().toUpperCase());

        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        for (int i = 0; i < code.length(); i++) {
            // Glyph colours use channels under 150 while noise lines go up to 199, so text is
            // drawn from a darker range.
            g.setColor(new Color(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Glyphs start at x = 8, 25, 42 and 59 with baseline y = 20, inside the 80 by 26
            // image.
            g.drawString(String.valueOf(code.charAt(i)), 8 + i * 17, 20);
        }
        g.dispose();

        response.setHeader("Pragma", "no-cache");
        response.setHeader("Cache-Control", "no-cache");
        // An expiry at time 0 together with the no-cache headers keeps browsers from reusing an
        // old captcha image.
        response.setDateHeader("Expires", 0);
        response.setContentType("image/png");
        ImageIO.write(image, "png", response.getOutputStream());
    }
}
