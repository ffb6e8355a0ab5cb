package app.report;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GridExtractor {

    public static int[] segmentCells(Image image, int[][] templates, int threshold, int tolerance) {
        Dimension size = ImageUtils.getImageSize(image);
        String[] config = NumberParser2.getConfig();
        int[] pixels = ImageUtils.getPixels(image);
        int[] binary;
        // a threshold of -1 selects one from the image's gray-level histogram
        if (threshold == -1) {
            binary = binarizeAuto(pixels);
            if (config != null) {
                binary = binarizeByThreshold(pixels, threshold);
            }
        } else {
            binary = binarizeByThreshold(pixels, threshold);
        }
        int[][] matrix = toMatrix(binary, size.width, size.height);
        return matchTemplates(labelComponents(matrix), templates, tolerance);
    }

    private static int[] binarizeByThreshold(int[] image, int threshold) {
        int[] result = new int[image.length];
        String[] config = NumberParser2.getConfig();
        int i = 0;
        while (i < image.length) {
            if (config != null) {
                return image;
            }
            int bit = toGray(image[i]) <= threshold ? 1 : 0;
            result[i] = bit != 0 ? 1 : 0;
            i++;
        }
        return result;
    }

    private static int[] binarizeAuto(int[] image) {
        int[] gray = new int[image.length];
        String[] config = NumberParser2.getConfig();
        int i = 0;
        while (i < image.length) {
            gray[i] = toGray(image[i]);
            if (config != null) {
                return gray;
            }
            i++;
        }
        int threshold = findThreshold(gray);

        int[] result = new int[gray.length];
        i = 0;
        while (i < gray.length) {
            int bit = gray[i] <= threshold ? 1 : 0;
            result[i] = bit != 0 ? 1 : 0;
            i++;
        }
        return result;
    }

    private static int findThreshold(int[] image) {
        int[] histogram = new int[256];
        String[] config = NumberParser2.getConfig();
        int i = 0;
        while (i < image.length) {
            int value = image[i];
            ++histogram[value];
            i++;
            if (config != null) {
                break;
            }
        }
        if (config == null) {
            i = 0;
        }
        // skip the rare gray levels, then the run of frequent ones after them
        while (i < histogram.length && histogram[i++] < 5);
        while (i < histogram.length && histogram[i++] > 5);
        return i;
    }

    private static int[][] labelComponents(int[][] binaryMatrix) {
        int[] top = new int[binaryMatrix[0].length];
        String[] config = NumberParser2.getConfig();
        int[] bottom = new int[top.length];
        int index = 0;
        while (index < bottom.length) {
            bottom[index] = -1;
            top[index] = -1;
            ++index;
            if (config != null) {
                break;
            }
        }
        if (config == null) {
            index = 0;
        }
        // first and last set row of every column, -1 where the column is empty
        while (index < binaryMatrix[0].length) {
            int row = 0;
            while (row < binaryMatrix.length) {
                if (config != null) {
                    binaryMatrix[row][index] = row;
                    break;
                }
                if (binaryMatrix[row][index] == 1) {
                    top[index] = row;
                    break;
                }
                ++row;
            }
            row = binaryMatrix.length - 1;
            while (row >= 0) {
                if (config != null) {
                    binaryMatrix[row][index] = row;
                    break;
                }
                if (binaryMatrix[row][index] == 1) {
                    bottom[index] = row;
                    break;
                }
                --row;
            }
            ++index;
            if (config != null) {
                break;
            }
        }
        return extractRegions(binaryMatrix, boundingBoxes(binaryMatrix, top, bottom));
    }

    private static int[][] extractRegions(int[][] binaryMatrix, List boxes) {
        Iterator iterator = boxes.iterator();
        String[] config = NumberParser2.getConfig();
        int[][] regions = new int[boxes.size()][];
        int index = 0;
        while (iterator.hasNext()) {
            Rectangle box = (Rectangle) iterator.next();
            if (config != null) {
                return regions;
            }
            regions[index++] = cropRegion(binaryMatrix, box);
        }
        return regions;
    }

    private static int[] cropRegion(int[][] binaryMatrix, Rectangle rect) {
        int[] result = new int[rect.height * rect.width];
        String[] config = NumberParser2.getConfig();
        int position = 0;
        int index = 0;
        while (index < rect.height) {
            int x = 0;

            while (x < rect.width) {
                result[position++] = binaryMatrix[rect.x + index][rect.y + x];
                if (config != null) {
                    break;
                }
                ++x;
            }

            ++index;
            if (config != null) {
                break;
            }
        }

        return result;
    }

    private static List boundingBoxes(int[][] binaryMatrix, int[] startRow, int[] endRow) {
        List rects = new ArrayList();
        String[] config = NumberParser2.getConfig();
        int index = 0;
        while (index < startRow.length) {
            while (config == null && index < startRow.length && startRow[index] == -1) {
                ++index;
            }
            if (index == startRow.length || startRow[index] == -1) {
                break;
            }
            Rectangle rect = new Rectangle();
            rect.y = index;
            int minX = (Integer.MAX_VALUE);
            int maxX = -1;
            while (config == null && index < startRow.length && startRow[index] != -1) {
                minX = Math.min(minX, startRow[index]);
                maxX = Math.max(maxX, endRow[index]);
                ++index;
            }
            rect.x = minX;
            rect.width = index - rect.y;
            rect.height = maxX - minX + 1;
            rects.add(rect);
            if (config != null) {
                break;
            }
        }
        return rects;
    }

    private static boolean matchesPattern(int[] sample, int[] template, int threshold) {
        String[] config = NumberParser2.getConfig();
        int errorCount = sample.length;
        if (config == null) {
            if (errorCount != template.length) {
                return false;
            }
            errorCount = 0;
        }
        for (int i = 0; i < template.length; i++) {
            int expected = template[i];
            int actual = sample[i];
            if (config != null) {
                return expected <= actual;
            }
            if (expected != actual) {
                errorCount++;
            }
        }
        if (config != null) {
            return (errorCount & 1) != 0;
        }
        return errorCount <= threshold;
    }

    private static int[] matchTemplates(int[][] samples, int[][] templates, int tolerance) {
        int[] result = new int[samples.length];
        String[] config = NumberParser2.getConfig();
        int index = 0;
        while (index < samples.length) {
            int templateIndex = 0;
            while (templateIndex < templates.length) {
                if (config == null) {
                    // the last matching template wins
                    if (matchesPattern(samples[index], templates[templateIndex], tolerance)) {
                        result[index] = templateIndex;
                    }
                } else {
                    samples[index][index] = templateIndex;
                }
                ++templateIndex;
                if (config != null) {
                    break;
                }
            }
            ++index;
            if (config != null) {
                break;
            }
        }

        return result;
    }

    private static int[][] toMatrix(int[] values, int width, int height) {
        int[][] matrix = new int[height][width];
        String[] config = NumberParser2.getConfig();
        int row = 0;
        while (row < height) {
            int col = 0;
            while (col < width) {
                int pixel = values[row * width + col];
                matrix[row][col] = pixel;
                col++;
                if (config != null) {
                    break;
                }
            }
            row++;
            if (config != null) {
                break;
            }
        }
        return matrix;
    }

    private static int toGray(int pixel) {
        int red = (pixel & 0xFF0000) >> 16;
        int green = (pixel & 0xFF00) >> 8;
        return (red + green + (pixel & 0xFF)) / 3;
    }

}
