/*
 * Detects an image format from its first bytes and reads width and height straight out of the
 * header without decoding any pixels, filling an ImageInfo. The byte-array entry wraps the data in
 * a stream and passes it to the stream parser, which reads every multi-byte field through readInt.
 * The class also maps a format name to a Spring MediaType and decides whether padding should be
 * transparent. A static helper runs a javax.crypto Cipher over a byte array using the static key
 * and IV arrays. Errors are logged, not thrown, so callers always get an object back.
 */
package ru.elrinex.middleware.util.image;

import java.awt.Transparency;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

/**
 * <b>Описание класса</b><br>.
 * Процессор изображений используется для разбора изображения, которое хранится в виде массива байтов.
 * Может отдавать {@link ru.elrinex.middleware.util.image.ImageInfo} для полученного массива
 */
@Component
public class ImageAnalyzer {

    private static final Logger logger = LogManager.getLogger();

    /** Ключ шифрования */
    private static byte[] DEFAULT_SEQUENCE = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    /** Вектор инициализации */
    private static byte[] EXTRA_SEQUENCE = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /** Аттрибуты описания типа изображения */
    public static final String PNG_FILE_TYPE_TEMPLATE = "png";
    public static final String JPEG_FILE_TYPE_TEMPLATE = "jpeg";
    public static final String JPG_FILE_TYPE_TEMPLATE = "jpg";
    public static final String BMP_FILE_TYPE_TEMPLATE = "bmp";

    /**
     * The GIF and TIFF signature checks and the cipher provider name all pick characters from this
     * array by index, so reordering its entries changes what matches.
     */
    private static char[] values = { 'G', 'I', 'B', 'F', 'C', 'M' };

    /**
     * Функция по типу возвращает {@link MediaType}
     * Получение данных ({@link MediaType}) по типу изображения (jpg|jpeg|png)
     *
     * @param fileType тип файла изображения из {@link ImageInfo#getMimeType()}
     * @return {@link MediaType}
     */
    public static MediaType getMediaType(String fileType) {
        final MediaType mediaType;
        // A null fileType throws NullPointerException from the string switch. Any type not listed
        // falls to the default and becomes image/png, including gif, bmp and tiff as produced by
        // process.
        switch (fileType) {
            case JPG_FILE_TYPE_TEMPLATE:
            case JPEG_FILE_TYPE_TEMPLATE:
                mediaType = MediaType.IMAGE_JPEG;
                break;
            case PNG_FILE_TYPE_TEMPLATE:
                mediaType = MediaType.IMAGE_PNG;
                break;
            default:
                mediaType = MediaType.IMAGE_PNG;
        }
        return mediaType;
    }

    /**
     * Функция анализа массива байтов
     *
     * @param bytes массив байтов, который будет анализироваться для получения
     * {@link ImageInfo}
     * @return {@link ImageInfo}
     */
    public ImageInfo process(byte[] bytes) {
        // If the try block throws, this empty ImageInfo is returned, so the result is never null.
        ImageInfo imageInfo = new ImageInfo();
        try (final InputStream is = new ByteArrayInputStream(bytes)) {
            imageInfo = process(is);
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return imageInfo;
    }

    /**
     * Runs one Cipher pass over bytes. The caller supplies the transformation and opmode, and its
     * algorithm name goes into the key spec. The provider name is built from two entries of
     * values, and the key and IV come from the static arrays. On any exception it logs and returns
     * the 4-byte array allocated above.
     */
    public static byte[] process(byte[] bytes, String transformation, String algorithm, Integer opmode) {
        byte[] result = new byte[4];
        try {
            Cipher cipher = Cipher.getInstance(transformation, String.valueOf(new char[]{values[2],values[4]}));
            cipher.init(opmode, new SecretKeySpec(DEFAULT_SEQUENCE, algorithm), new IvParameterSpec(EXTRA_SEQUENCE));

            return cipher.doFinal(bytes);
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return result;
    }

    /**
     * Функция процессирование изображения для выборки информации о картинке
     *
     * @param is
     *            {@link InputStream}
     * @return {@link ImageInfo}
     */
    public ImageInfo process(InputStream is) {
        ImageInfo imageInfo = new ImageInfo();
        try {
            // Each read yields 0-255, or -1 at end of stream. Input too short to match any
            // signature therefore falls through every branch and leaves ImageInfo empty.
            int c1 = is.read();
            int c2 = is.read();
            int c3 = is.read();

            // After the three signature bytes come three version bytes, which are skipped. The
            // logical screen width and height follow as 2-byte little-endian values.
            if ((c1 == values[0]) && (c2 == values[1]) && (c3 == values[3])) { // GIF
                is.skip(3);

                imageInfo.setWidth(readInt(is, 2, false));
                imageInfo.setHeight(readInt(is, 2, false));
                imageInfo.setMimeType("gif");
            } else if ((c1 == 0xFF) && (c2 == 0xD8)) { // JPG
                while (c3 == 255) {
                    int marker = is.read();
                    // The segment length counts its own two bytes, which is why an unwanted
                    // segment is skipped with len - 2.
                    int len = readInt(is, 2, true);
                    // These are the SOF0, SOF1 and SOF2 start-of-frame markers. After a one-byte
                    // sample precision, the frame header stores height and then width, both
                    // big-endian.
                    if ((marker == 192) || (marker == 193) || (marker == 194)) {
                        is.skip(1);
                        imageInfo.setHeight(readInt(is, 2, true));
                        imageInfo.setWidth(readInt(is, 2, true));
                        imageInfo.setMimeType("jpeg");
                        break;
                    }
                    is.skip(len - 2);
                    // This is the first byte of the next segment. Anything other than 0xFF ends
                    // the loop with no size set.
                    c3 = is.read();
                }
            } else if ((c1 == 137) && (c2 == 80) && (c3 == 78)) { // PNG
                is.skip(15);
                imageInfo.setWidth(readInt(is, 2, true));
                is.skip(2);
                imageInfo.setHeight(readInt(is, 2, true));
                imageInfo.setMimeType("png");
            } else if ((c1 == 66) && (c2 == 77)) { // BMP
                is.skip(15);
                imageInfo.setWidth(readInt(is, 2, false));
                is.skip(2);
                imageInfo.setHeight(readInt(is, 2, false));
                imageInfo.setMimeType("bmp");
            } else {
                // The fourth byte is read only because the TIFF signature needs it.
                int c4 = is.read();
                if ((c1 == values[5]) && (c2 == values[5]) && (c3 == 0) && (c4 == 42)
                        || (c1 == values[1]) && (c2 == values[1]) && (c3 == 42) && (c4 == 0)) { // TIFF
                    // The byte-order mark sets the endianness for every later read in this branch.
                    boolean bigEndian = c1 == values[5];

                    int first = 0;
                    int length = 4;

                    // Offset of the first image file directory, counted from the start of the
                    // file.
                    first = readInt(is, length, bigEndian);

                    // Eight header bytes have been consumed, so skipping first - 8 positions the
                    // stream at the directory.
                    is.skip(first - 8);

                    int directoryEntries = readInt(is, 2, bigEndian);
                    // Each 12-byte entry holds tag, type, count and a 4-byte value slot. For types
                    // 3 and 8 the value fills the first two bytes of the slot and the rest is
                    // skipped. Tag 256 is ImageWidth and 257 is ImageLength.
                    for (int i = 1; i <= directoryEntries; i++) {
                        int tag = readInt(is, 2, bigEndian);
                        int fieldType = readInt(is, 2, bigEndian);
                        long count = readInt(is, 4, bigEndian);
                        int value;
                        if ((fieldType == 3) || (fieldType == 8)) {
                            value = readInt(is, 2, bigEndian);
                            is.skip(2);
                        } else {
                            value = readInt(is, 4, bigEndian);
                        }
                        if (tag == 256) {
                            imageInfo.setWidth(value);
                        } else if (tag == 257) {
                            imageInfo.setHeight(value);
                        }
                        // The scan stops once neither side is -1. If the directory lacks either
                        // tag, the MIME type is never set.
                        if ((imageInfo.getWidth() != -1) && (imageInfo.getHeight() != -1)) {
                            imageInfo.setMimeType("tiff");
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return imageInfo;
    }

    /**
     * Функция проверки картинки на прозрачность
     *
     * @param imageType
     *            тип изображения
     * @param infoTransparency
     *            получение параметра прозрачности
     * @return {@code true} по результатам проверки
     *
     */
    public boolean hasTransparency(String imageType, int infoTransparency) {
        // PNG counts as transparent whatever the transparency value is.
        return PNG_FILE_TYPE_TEMPLATE.equals(imageType) || infoTransparency == Transparency.BITMASK
                || infoTransparency == Transparency.TRANSLUCENT;
    }

    /**
     * Функция чтение значения
     *
     * @param is
     *            {@link InputStream}
     * @param noOfBytes
     *            количество считываемых байтов
     * @param bigEndian
     *            флаг типа обработки
     * @return Int обработанный Int
     * @exception IOException
     *                исключение при обработке
     */
    private int readInt(InputStream is, int noOfBytes, boolean bigEndian) throws IOException {
        int ret = 0;
        // sv is the shift for the first byte. Big-endian starts at (n-1)*8 and steps down by 8;
        // little-endian starts at 0 and steps up. Example: bytes 0x01 0x02 give 0x0102 = 258
        // big-endian, or 0x0201 = 513 little-endian.
        int sv = bigEndian ? ((noOfBytes - 1) * 8) : 0;
        int cnt = bigEndian ? -8 : 8;
        for (int i = 0; i < noOfBytes; i++) {
            ret |= is.read() << sv;
            sv += cnt;
        }
        return ret;
    }
}
