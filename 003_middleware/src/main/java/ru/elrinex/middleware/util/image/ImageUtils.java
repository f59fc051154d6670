/*
 * Reads images from URLs or streams, records their dimensions and hands the bytes to
 * FileStorageService. It also produces resized or reformatted variants of stored images. A
 * conversion first looks up an Image in EntityCacheStorage under a key built from id, dimension,
 * type and mode. On a miss it loads the stored bytes, detects the real format with ImageAnalyzer,
 * scales with Scalr and then pads or crops through resize and render. The result is stored, and
 * cached when the mode allows. getResizeDimension and getResizeMode branch on the same ImageMode
 * flags, and render relies on their results matching. Failures are logged and surface as null.
 */
package ru.elrinex.middleware.util.image;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorConvertOp;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.imgscalr.Scalr;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.services.filestorage.FileStorageService;
import ru.elrinex.middleware.util.cache.EntityCacheKeyGenerator;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;

/**
 * <b>Описание класса</b><br>.
 * Используется для просмотра и изменения изображений
 */
@Component
public class ImageUtils {
    private static final Logger logger = LogManager.getLogger();

    private EntityCacheStorage entityCacheStorage;
    private EntityCacheKeyGenerator entityCacheKeyGenerator;
    private final ImageAnalyzer imageAnalyzer;
    private final FileStorageService fileStorageService;
    /**
     * Alpha 0 makes this padding fully transparent wherever the output keeps an alpha channel.
     */
    private final Color DEFAULT_WHITE_WITH_ALPHA = new Color(255, 255, 255, 0);

    /**
     * Конструктор
     *
     * @param entityCacheStorage базовое хранилище данных
     * @param entityCacheKeyGenerator генератор для ключей данных таблицы
     * @param imageAnalyzer Процессор изображений используется для разбора изображения, которое хранится в виде массива байтов.
     *                      Может отдавать {@link ImageInfo} для полученного массива
     * @param fileStorageService сервис для работы с файлами
     */
    @Autowired
    public ImageUtils(EntityCacheStorage entityCacheStorage, EntityCacheKeyGenerator entityCacheKeyGenerator, ImageAnalyzer imageAnalyzer, FileStorageService fileStorageService ) {
        this.entityCacheStorage = entityCacheStorage;
        this.entityCacheKeyGenerator = entityCacheKeyGenerator;
        this.imageAnalyzer = imageAnalyzer;
        this.fileStorageService = fileStorageService;
    }

    /**
     * Функция чтения картинки без логирования
     *
     * @param urlValue путь к источнику (URL)
     * @return {@link Image}
     */
    public Image readImageQuietly(String urlValue) {
        // Only the malformed-URL message is suppressed; I/O failures further down are still logged
        // by readImage(URL).
        return readImage(urlValue, false);
    }

    /**
     * Функция чтения картинки
     *
     * @param urlValue путь к источнику (URL)
     * @return {@link Image}
     */
    public Image readImage(String urlValue) {
        return readImage(urlValue, true);
    }

    /**
     * Функция чтения картинки
     *
     * @param urlValue путь к источнику (URL)
     * @param isLogEnabled true|false включать логирование
     * @return {@link Image}
     */
    private Image readImage(String urlValue, boolean isLogEnabled) {
        try {
            return readImage(new URL(urlValue));
        } catch (MalformedURLException e) {
            if (isLogEnabled)
                logger.error("Error in making URL from {} : {}", urlValue, e.getMessage());
        }
        return null;
    }

    /**
     * Функция чтения картинки по URL
     *
     * @param url путь к источнику (URL)
     * @return {@link Image}
     */
    public Image readImage(URL url) {
        // The stream is closed here, after readImage(InputStream) has drained it, since that
        // method does not close the stream it receives.
        try (InputStream is = url.openStream()) {
            return readImage(is);
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return null;
    }

    /**
     * Функция чтения картинки из потока
     *
     * @param is InputStream
     * @return {@link Image}
     */
    public Image readImage(InputStream is) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            byte[] byteBuffer = new byte[4096];
            int n;
            // The whole stream is copied in 4 KB chunks so the same bytes can be decoded and then
            // stored.
            while (-1 != (n = is.read(byteBuffer))) {
                baos.write(byteBuffer, 0, n);
            }
            final byte[] bytes = baos.toByteArray();

            // Decoding serves only to learn the dimensions. ImageIO.read returns null when no
            // reader recognises the data, which is turned into an IOException so the method
            // returns null.
            BufferedImage bufferedImage = ImageIO.read(new ByteArrayInputStream(bytes));
            if (bufferedImage == null) {
                throw new IOException("\u0421ould not read the image file");
            }
            final Image image = new Image();
            image.setWidth(bufferedImage.getWidth());
            image.setHeight(bufferedImage.getHeight());
            // Size is the byte count of the encoded data, not a pixel count.
            image.setSize(baos.size());

            // Storing happens only after decoding succeeded, so bytes that cannot be decoded are
            // never stored.
            fileStorageService.storeFile(baos.toByteArray(), image);
            return image;
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return null;
    }

    /**
     * Функция проверки размеров изображения
     *
     * @param requiredDimension требуемые размеры изображения
     * @param originalWidth оригинальная ширина
     * @param originalHeight оригинальная высота
     * @param imageMode {@link ImageMode}
     * @return Dimension {@link Dimension}
     */
    public Dimension getRequiredDimension(Dimension requiredDimension, int originalWidth, int originalHeight, ImageMode imageMode) {
        // A null request means keep the original size. The string overload returns null when
        // neither side is positive.
        if (requiredDimension == null) {
            return new Dimension(originalWidth, originalHeight);
        }
        int width = requiredDimension.width;
        int height = requiredDimension.height;
        // Exact-match mode fills a missing side from the original without keeping the ratio;
        // original 800x600 with a request of 400x-1 gives 400x600.
        if (imageMode == ImageMode.DEFAULT_EXACT_MATCH_SIZE) {
            height = (height > 0) ? height : originalHeight;
            width = (width > 0) ? width : originalWidth;
        } else {
            // Other modes derive a missing side proportionally: height first, from the requested
            // width, then width from the possibly derived height. With original 800x600, a request
            // of 400x-1 gives 600*400/800 = 300, so 400x300, and -1x300 gives width 800*300/600 =
            // 400. Integer division truncates.
            height = (height > 0) ? height : (originalHeight * width) / originalWidth;
            width = (width > 0) ? width : (originalWidth * height) / originalHeight;
        }
        return new Dimension(width, height);
    }

    /**
     * Функция проверки размеров изображения
     *
     * @param widthParameter требуемаая ширина в виде строки
     * @param heightParameter требуемаая высота в виде строки
     */
    public Dimension getRequiredDimension(String widthParameter, String heightParameter) {
        int width = -1,
            height = -1;
        // Anything not parsable leaves the side at -1, which the Dimension overload treats as
        // missing.
        if (NumberUtils.isParsable(widthParameter)) {
           width = Integer.parseInt(widthParameter);
        }

        if (NumberUtils.isParsable(heightParameter)) {
            height = Integer.parseInt(heightParameter);
        }
        // Null only when neither side is positive; one positive side is enough to return both
        // values as parsed.
        if (width <= 0 && height <=0) {
            return null;
        }
        return new Dimension(width, height);
    }

    /**
     * Функция получения картинки из кэша
     *
     * @param imageId ID записи с картинкой
     * @param dimension Dimension {@link Dimension}
     * @param imageType mime type
     * @param imageMode {@link ImageMode}
     * @return содержимое картинки или null, если её нет в кэше
     */
    public byte[] getCached(Integer imageId, Dimension dimension, String imageType, ImageMode imageMode) {
        // Null when no Image is cached under this exact key. imageType goes into the key as given,
        // null included.
        Image cachedImage = getCachedImage(imageId, dimension, imageType, imageMode);
        return cachedImage == null ? null : fileStorageService.getFile(cachedImage);
    }

    private Image getCachedImage(Integer imageId, Dimension dimension, String imageType, ImageMode imageMode) {
        String imageKey = entityCacheKeyGenerator.generateImageKey(imageId, dimension, imageType, imageMode);
        return entityCacheStorage.getImage(imageKey);
    }

    /**
     * Функция конвертации картинки
     *
     * @param image исходное изображение
     * @param dimension Dimension {@link Dimension}
     * @param imageMode {@link ImageMode}
     * @return {@link Image}
     */
    public Image convert(Image image, Dimension dimension, ImageMode imageMode) {
        // A null type keeps the detected format and uses the null-type cache key.
        return convertImage(image, dimension, null, imageMode);
    }

    /**
     * Функция конвертации картинки
     *
     * @param image исходное изображение
     * @param dimension Dimension {@link Dimension}
     * @param imageType mime type
     * @param imageMode {@link ImageMode}
     * @return содержимое преобразованной картинки
     */
    public byte[] convert(Image image, Dimension dimension, String imageType, ImageMode imageMode) {
        Image convertedImage = convertImage(image, dimension, imageType, imageMode);
        // Returns the stored bytes of the converted or cached Image, or null when conversion
        // failed.
        return convertedImage == null ? null : fileStorageService.getFile(convertedImage);
    }

    /**
     * Lookup and store use the same key arguments, with imageType as requested rather than as
     * detected, so a repeated call with the same arguments finds the cached result.
     */
    private Image convertImage(Image image, Dimension dimension, String imageType, ImageMode imageMode) {
        Image newImage = null;
        Integer imageId = image.getId();
        Image cachedImage = getCachedImage(imageId, dimension, imageType, imageMode);
        if (cachedImage == null) {
            byte[] bytes = fileStorageService.getFile(image);
            try (ByteArrayInputStream byis = new ByteArrayInputStream(bytes);) {
                BufferedImage bufferedImage = ImageIO.read(byis);
                // The real format comes from the header bytes, not from the decoded BufferedImage.
                String actualMimeType = imageAnalyzer.process(bytes).getMimeType();
                boolean isConversionRequired = false;
                // Conversion is flagged only when a type was requested and differs from the
                // detected one; a null request keeps the detected format.
                if (imageType != null) {
                    if (!imageType.equals(actualMimeType)) {
                        logger.debug("For image {} requested format {}, but picture actually is {}.", imageId, imageType, actualMimeType);
                        isConversionRequired = true;
                    }
                }

                final String mimeType = (imageType == null) ? actualMimeType : imageType;
                newImage = resize(bufferedImage, dimension, mimeType, imageMode, isConversionRequired);
                // Nothing is cached when resize failed or the mode opts out, so a later call
                // repeats the whole conversion.
                if (newImage != null && imageMode.addToCache()) {
                    String imageKey = entityCacheKeyGenerator.generateImageKey(imageId, dimension, imageType, imageMode);
                    entityCacheStorage.putImage(imageKey, newImage);
                }
            } catch (IOException e) {
                logger.error(ExceptionUtils.getStackTrace(e));
            }
            return newImage;
        }
        return cachedImage;
    }

    /**
     * Функция изменения размера картинки
     *
     * @param originalImage исходное изображение
     * @param boundingDimension Dimension {@link Dimension}
     * @param imageType mime type
     * @param imageMode {@link ImageMode}
     * @param isConversionRequired требуется ли преобразование формата
     * @return {@link Image}
     */
    private Image resize(BufferedImage originalImage, Dimension boundingDimension, String imageType, ImageMode imageMode, boolean isConversionRequired) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();) {
            BufferedImage resizedImage = render(originalImage, boundingDimension, imageMode, imageType, isConversionRequired);
            // ImageIO.write returns false when no writer exists for the format name. That becomes
            // an IOException, and the method returns null.
            if (!ImageIO.write(resizedImage, imageType, baos)) {
                throw new IOException("Could not write the image as " + imageType);
            }
            final Image image = new Image();
            // Width and height are recorded as the requested bounds, not measured from the
            // rendered image.
            image.setWidth(boundingDimension.width);
            image.setHeight(boundingDimension.height);
            image.setSize(baos.size());
            fileStorageService.storeFile(baos.toByteArray(), image);
            return image;
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return null;
    }

    /**
     * Функция конвертации картинки
     *
     * @param originalImage BufferedImage
     * @param boundingDimension Dimension {@link Dimension}
     * @param imageType mime type
     * @param imageMode {@link ImageMode}
     * @param isConversionRequired требуется ли преобразование формата
     * @return {@link BufferedImage}
     * @throws IOException исключение при конвертации
     */
    private BufferedImage render(BufferedImage originalImage, Dimension boundingDimension, ImageMode imageMode, String imageType, boolean isConversionRequired) throws IOException {
        BufferedImage resizedImage;
        BufferedImage result = null;

        Dimension originalImageSize = new Dimension(originalImage.getWidth(), originalImage.getHeight());
        int width = boundingDimension.width;
        int height = boundingDimension.height;

        //Сначала необходимо просчитать размеры, в которые должно быть сжато изображение
        Dimension resizeDimension = getResizeDimension(originalImageSize, boundingDimension, imageMode);
        //Затем необходимо просчитать метод сжатия
        Scalr.Mode resizeMode = getResizeMode(originalImageSize, boundingDimension, imageMode);

        //Само изменение размера изображения
        //ULTRA_QUALITY метод сжатия изображения с максимальным качеством
        resizedImage = Scalr.resize(originalImage, Scalr.Method.ULTRA_QUALITY, resizeMode, resizeDimension.width, resizeDimension.height);
        // When the scaled size already equals the bounds, no padding or cropping is done and only
        // the colour conversion below applies.
        result = resizedImage;
        //проверка изображения
        if (!resizeDimension.equals(boundingDimension)) {
            //в случае, когда изображение не требует жесткого соответствия по границам, оно обрамляется белым цветом (с альфа=0 для прозрачных изображений)
            if (imageMode.applyPadding()) {
                // The padding colour depends on the requested output type and on the transparency
                // of the scaled image.
                final Color paddingColor = getPaddingColor(imageType, resizedImage.getTransparency());

                switch (imageMode.getAlignment()) {
                    //Изображение прижимается к левой верхней границе вниз и вправо. Без искажения пропорций. С обрезкой
                    case TOP: {
                        //сначала необходимо проверить соответствие размерное картинки
                        final int diff = (int) (resizeDimension.getHeight() - boundingDimension.getHeight());
                        //если разница > 0 то это значит что искаженная высота выходит за пределы границ
                        if (diff > 0) {
                            //тогда мы просто обрезает лишние куски, которые полностью вышли за границы
                            result = Scalr.crop(resizedImage, 0, 0, width, height);
                        } else {
                            //в случае, когда искаженная высота не превышает границы
                            final int padding = -diff;
                            // Example: bounds 200x150 and scaled 200x100 give padding 50. Padding
                            // every side yields 300x200, and cropping 200x150 at (50, 50) leaves
                            // the image at the top with 50 rows of padding below it.
                            final BufferedImage paddedImage = Scalr.pad(resizedImage, padding, paddingColor);
                            result = Scalr.crop(paddedImage, padding, padding, width, height);
                        }
                        break;
                    }
                    //В случае, когда отображение по центру CENTER
                    case CENTER: {
                        //Проверка попиксельного размера отступа
                        Point point = getOffsetPoint(boundingDimension, resizeDimension);
                        // Scalr.pad adds the same border on every side, so the crop starts at the
                        // border width on the axis that was short. Example: bounds 200x200 and
                        // scaled 200x100 give point (0, 50) and padding 50. The padded image is
                        // 300x200, and cropping 200x200 at x = 50, y = 0 centres the image
                        // vertically.
                        BufferedImage paddedImage = Scalr.pad(resizedImage, getPadding(point, resizeDimension, boundingDimension), paddingColor);
                        result = Scalr.crop(paddedImage, point.y, point.x, width, height);
                        break;
                    }
                }
            } else {
                // Without padding the scaled image covers the bounds, so the arguments are swapped
                // and the centred excess is cut off; scaled 400x200 into 200x200 gives offset
                // (100, 0).
                Point point = getOffsetPoint(resizeDimension, boundingDimension);
                result = Scalr.crop(resizedImage, point.x, point.y, width, height);
            }
        }
        // The result is redrawn into a fresh image of the original's type, or of TYPE_INT_RGB,
        // which has no alpha channel, when the format changes.
        BufferedImageOp op = new ColorConvertOp(originalImage.getColorModel().getColorSpace(), null);
        final int imageModeType = (isConversionRequired) ? BufferedImage.TYPE_INT_RGB : originalImage.getType();
        // TYPE_CUSTOM is 0, so an original of custom type skips the conversion and the cropped or
        // scaled image is returned as is.
        if (imageModeType > 0) {
            BufferedImage image = new BufferedImage(result.getWidth(), result.getHeight(), imageModeType);
            return op.filter(result, image);
        } else {
            return result;
        }
    }

    /**
     * Получить отступ
     *
     * @param largerDimension размер вложенного большего BufferedImage
     * @param smallerDimension размер вложенного меньшего BufferedImage
     * @return point {@link Point}
     */
    public Point getOffsetPoint(Dimension largerDimension, Dimension smallerDimension) {
        // Centres along one axis only. Width is checked first, and height only when the larger
        // width is not greater; 300x200 against 200x200 gives (50, 0).
        Point point = new Point(0, 0);
        if (largerDimension.width > smallerDimension.width) {
            point = new Point((largerDimension.width - smallerDimension.width) / 2, 0);
        } else {
            if (largerDimension.height > smallerDimension.height) {
                point = new Point(0, (largerDimension.height - smallerDimension.height) / 2);
            }
        }
        return point;
    }

    /**
     * Функция получения метода преобразования изображения
     *
     * @param originalImageDimension оригинальные размеры изображения
     * @param boundingDimension размеры изображения после обработки
     * @param imageMode {@link ImageMode}
     * @return resizeMode {@link Scalr.Mode}
     */
    public Scalr.Mode getResizeMode(Dimension originalImageDimension, Dimension boundingDimension, ImageMode imageMode) {
        //Выбор режима преобразования изображения
        Scalr.Mode resizeMode = Scalr.Mode.AUTOMATIC;
        //Вычисление внутренних переменных для удобочитаемости
        int originalWidth = originalImageDimension.width;
        int originalHeight = originalImageDimension.height;
        int boundWidth = boundingDimension.width;
        int boundHeight = boundingDimension.height;
        //Коэфициент Ширина / Высота для оригинального изображения и границ
        double originalRatio = (double) originalWidth / originalHeight;
        double boundRatio = (double) boundWidth / boundHeight;
        //Получаем итог сравнения коэфициентов оригинального изображения и новых границ
        int compareResult = Double.compare(boundRatio, originalRatio);

        // TOP always fits to width. CENTER picks a mode from the same flags getResizeDimension
        // uses, and any other alignment stays AUTOMATIC.
        switch (imageMode.getAlignment()) {
            case TOP: {
                resizeMode = Scalr.Mode.FIT_TO_WIDTH;
                break;
            }
            case CENTER: {
                //Если точные размеры не требуются, используется автоматический режим
                if (!imageMode.isExactDimensionRequired()) {
                    resizeMode = Scalr.Mode.AUTOMATIC;

                } else if (imageMode.maintainAspectRatio()) {
                    if (imageMode.applyPadding()) {
                        // A bound ratio below the original's means the image is relatively wider,
                        // so with padding the width is fitted and the height is padded. Equal
                        // ratios stay AUTOMATIC.
                        if (compareResult < 0) {
                            resizeMode = Scalr.Mode.FIT_TO_WIDTH;
                        } else if (compareResult > 0) {
                            resizeMode = Scalr.Mode.FIT_TO_HEIGHT;
                        }
                    } else {
                        // Without padding the choice is reversed, so the image covers the bounds
                        // and render crops the excess.
                        if (compareResult > 0) {
                            resizeMode = Scalr.Mode.FIT_TO_WIDTH;
                        } else if (compareResult < 0) {
                            resizeMode = Scalr.Mode.FIT_TO_HEIGHT;
                        }
                    }
                } else {
                    //FIT_EXACT - метод растяжения изображения
                    resizeMode = Scalr.Mode.FIT_EXACT;
                }
                break;
            }
        }
        return resizeMode;
    }

    /**
     * Функция вычисления размера итогового изображения относительно оригинала
     *
     * @param originalImageDimension Входящий {@link Dimension}
     * @param boundingDimension границы, в которые вложено изображение
     * @param imageMode {@link ImageMode}
     */
    public Dimension getResizeDimension(Dimension originalImageDimension, Dimension boundingDimension, ImageMode imageMode) {
        int newWidth, newHeight;
        //Существующий размер изображения, недопустимо менять изображение для сохранения пропорций
        int originalWidth = originalImageDimension.width;
        int originalHeight = originalImageDimension.height;
        //Ограничения визуализации
        int boundWidth = boundingDimension.width;
        int boundHeight = boundingDimension.height;
        //Соотношение сторон рисунка
        double originalRatio = (double) originalWidth / originalHeight;
        //Коэфициент отображения виджета
        double boundRatio = (double) boundWidth / boundHeight;

        // TOP keeps the bound width and scales the height by the original ratio: 800x400 into
        // width 200 gives height 100, which render then pads or crops to the bound height.
        switch (imageMode.getAlignment()) {
            case TOP: {
                newWidth = boundWidth;
                newHeight = (boundWidth * originalHeight) / originalWidth;
                break;
            }
            case CENTER: {
                //Коэфициент соотношения отображения (коэфициента виджета) и соотношения сторон рисунка
                int compareResult = Double.compare(boundRatio, originalRatio);

                if (imageMode.isExactDimensionRequired()) {
                    if (imageMode.maintainAspectRatio()) {
                        // Example with original 800x400 (ratio 2) and bounds 200x200 (ratio 1):
                        // with padding the width is fitted, giving 200x100; without padding the
                        // height is fitted, giving 400x200. Integer division truncates.
                        if (imageMode.applyPadding()) {
                            //проверка границ по ширине
                            if (compareResult < 0) {
                                newWidth = boundWidth;
                                newHeight = (boundWidth * originalHeight) / originalWidth;
                            }
                            //проверка границ по высоте
                            else if (compareResult > 0) {
                                newWidth = (boundHeight * originalWidth) / originalHeight;
                                newHeight = boundHeight;
                            } else {
                                newWidth = boundWidth;
                                newHeight = boundHeight;
                            }
                        } else {
                            //проверка границ по ширине
                            if (compareResult > 0) {
                                //Относительное сжатие по ширине границ
                                newWidth = boundWidth;
                                newHeight = (boundWidth * originalHeight) / originalWidth;
                            }
                            //проверка границ по высоте
                            else if (compareResult < 0) {
                                newWidth = (boundHeight * originalWidth) / originalHeight;
                                newHeight = boundHeight;
                            } else {
                                newWidth = boundWidth;
                                newHeight = boundHeight;
                            }
                        }
                    } else {
                        newWidth = boundWidth;
                        newHeight = boundHeight;
                    }
                } else {
                    newWidth = boundWidth;
                    newHeight = boundHeight;
                }
                break;
            }
            // Any other alignment takes the bounds unchanged.
            default: {
                newWidth = boundWidth;
                newHeight = boundHeight;
            }
        }
        return new Dimension(newWidth, newHeight);
    }

    /**
     * Получение дополнительного расстояния между границами оригинального изображения и границами виджета
     *
     * @param point полученная разница расстояний между Dimension по точкам X и Y
     * @param resizeDimension искаженный размер изображения
     * @param boundingDimension границы, в которые вложено изображение
     * @return размер отступа в пикселях
     */
    private int getPadding(Point point, Dimension resizeDimension, Dimension boundingDimension) {
        // Returns the larger per-axis offset, plus one on an axis whose difference exceeds twice
        // its offset, which happens when the difference is odd. A 101-pixel height difference
        // gives offset 50 and padding 51.
        double widthDiff = Math.abs(boundingDimension.getWidth() - resizeDimension.getWidth());
        double heightDiff = Math.abs(boundingDimension.getHeight() - resizeDimension.getHeight());
        int x = point.x + ((widthDiff > (point.x * 2)) ? 1 : 0);
        int y = point.y + ((heightDiff > (point.y * 2)) ? 1 : 0);

        return (x > y) ? x : y;
    }

    /**
     * получение цвета дополнительного расстояния между границами оригинального изображения и границами виджета
     *
     * @param imageType тип изображения
     * @param transparency  параметр прозрачности
     * @return Color
     */
    private Color getPaddingColor(String imageType, int transparency) {
        // Transparent white for PNG output or for bitmask and translucent images; opaque white
        // otherwise.
        return imageAnalyzer.hasTransparency(imageType, transparency) ? DEFAULT_WHITE_WITH_ALPHA : Color.WHITE;
    }
}
