/*
 * Identifies an image format from its first 35 bytes. The getImageType overloads and the animation
 * checks read that header from a raw resource, a stream or a file through getBytes. They then test
 * fixed byte offsets with the is... matchers and map the first match to an ImageType code, with 0
 * meaning unknown. Bytes not filled by a short read stay zero, so a short or unreadable source
 * usually matches nothing.
 */
package com.bradevik.banyuetan.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 通过二进制数据鉴定图片类型
 */
public class ImageTypeUtils {
    /**
     * A read error is printed, and the method falls through to classify whatever part of the
     * buffer was filled. The stream is closed in finally either way.
     */
    public static int getImageType(Context context, int resource) {
        //图片二进制 35个字节
        byte[] b = new byte[35];
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resource);
            is.read(b, 0, b.length);
            return getImageType(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return getImageType(b);
    }

    public static int getImageType(InputStream is) {
        //图片二进制 35个字节
        return getImageType(getBytes(is));
    }

    public static int getImageType(File file){
        return getImageType(getBytes(file));
    }

    /**
     * Order matters here: an animated WebP also passes isWebp, so the animated check comes first.
     * For example, a header with the WebP marker at bytes 8 to 11 and the animation marker at 30
     * to 33 returns 5, not 3.
     */
    public static int getImageType(byte[] bytes) {
        if (isJpeg(bytes)) {
            return ImageType.Jpeg.type;
        }
        if (isPng(bytes)) {
            return ImageType.Png.type;
        }
        if (isGif(bytes)||isAnimWebp(bytes)) {
            return ImageType.Animated.type;
        }
        if (isWebp(bytes)) {
            return ImageType.Webp.type;
        }
        if (isSvg(bytes)) {
            return ImageType.SVG.type;
        }
        return 0;
    }

    //通过二进制鉴定文件是否为动图
    public static boolean isAnimatedImage(File file) {
        boolean result = false;
        byte[] bytes = getBytes(file);
        if (bytes.length == 0) {
            return false;
        }
        //鉴定文件是否为动画GIF
        boolean isGif = isGif(bytes);
        //鉴定文件是否为动画Webp
        boolean isWebp = isAnimWebp(bytes);
        if (isGif || isWebp) {
            result = true;
        }
        return result;
    }

    /**
     * True for GIF, animated WebP or SVG headers, which is the same set as isAnimatedImage plus
     * SVG.
     */
    public static boolean onlyCacheDisk(File file) {
        boolean result = false;
        byte[] bytes = getBytes(file);
        if (bytes.length == 0) {
            return false;
        }
        //鉴定文件是否为动画GIF
        boolean isGif = isGif(bytes);
        //鉴定文件是否为动画Webp
        boolean isWebp = isAnimWebp(bytes);
        //鉴定文件是否为SVG
        boolean isSvg = isSvg(bytes);
        if (isGif || isWebp || isSvg) {
            result = true;
        }
        return result;
    }


    /**
     * If the file cannot be opened, this returns a 35-byte all-zero buffer, which getImageType
     * classifies as 0. getBytes(InputStream) closes the stream it is given.
     */
    public static byte[] getBytes(File file) {
        byte[] result = new byte[35];
        try {
            InputStream is = new FileInputStream(file);
            result = getBytes(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * read may fill fewer than 35 bytes. A null stream gives back the zero buffer untouched.
     */
    public static byte[] getBytes(InputStream is) {
        //图片二进制 35个字节
        byte[] b = new byte[35];
        try {
            if (is != null) {
                is.read(b, 0, b.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return b;
    }

    //图片类型标记
    public enum ImageType {
        /**
         * These are the codes returned by getImageType. The value 0 lies outside this set and
         * means no match.
         */
        Jpeg(1),
        Png(2),
        Webp(3),
        SVG(4),
        Animated(5);

        public int type;

        ImageType(int n) {
            this.type = n;
        }
    }

    //鉴定是否为SVG图片
    public static boolean isSvg(byte[] b) {
        boolean result = false;
        if (b != null && b.length > 5) {
            if (b[0] == 0x3C && b[1] == 0x3F && b[2] == 0x78 && b[3] == 0x6D &&
                    b[4] == 0x6C) {
                result = true;
            } else if (b[0] == 0x3C && b[1] == 0x73 && b[2] == 0x76 &&
                    b[3] == 0x67) {
                result = true;
            }
        }
        return result;
    }

    // GIF89a和GIF87a头两个字节（GI）分别为47和49 （16进制代码）
    public static boolean isGif(byte[] b) {
        // Only the first three bytes are checked, so both GIF87a and GIF89a match.
        if (b != null && b.length > 3) {
            //第一个字节：47	第二个字节：49	第三个字节：46	第四个字节：38
            if (b[0] == 0x47 && b[1] == 0x49 && b[2] == 0x46) {
                return true;
            }
        }
        return false;

    }

    //Png图的前四个hex为89 50 4E 47，这里比较后三个
    public static boolean isPng(byte[] b) {

        return b != null && b.length > 3 && b[1] == 0x50 && b[2] == 0x4e && b[3] == 0x47;
    }

    //Jpg图第6到9字节为JFIF标记 4A 46 49 46
    public static boolean isJpeg(byte[] b) {
        return b != null && b.length > 9 && b[6] == 0x4a && b[7] == 0x46 && b[8] == 0x49 && b[9] == 0x46;
    }

    //Webp图第8到11字节为WEBP标记 57 45 42 50
    public static boolean isWebp(byte[] b) {
        return b != null && b.length > 12 && b[8] == 0x57 && b[9] == 0x45 && b[10] == 0x42 && b[11] == 0x50;
    }

    //鉴定是否为动画Webp
    public static boolean isAnimWebp(byte[] b) {
        // Needs more than 33 bytes because it reads up to index 33. The 35-byte buffers from
        // getBytes meet this.
        return b != null && b.length > 33 && b[8] == 0x57 && b[9] == 0x45 && b[10] == 0x42 && b[11] == 0x50 &&
                b[30] == 0x41 && b[31] == 0x4e && b[32] == 0x49 && b[33] == 0x4D;
    }
}
