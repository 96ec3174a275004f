/*
 * A 3x3 Laplacian filter for GPUImage that picks out text edges. The 3x3 sampling base class
 * supplies the eight neighbour coordinates, lineSize texels from the centre. The shader outputs
 * eight times the centre minus those neighbours, clamped per channel to 0..1. Flat paper or flat
 * ink comes out black. A paper pixel beside dark strokes turns bright: with centre 0.9 and three
 * of its eight neighbours at 0.1, 7.2 - 4.8 = 2.4 clamps to 1.
 */
package harry.bmd.cameratopdfscanner.filter;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3TextureSamplingFilter;

/**
 * Laplacian edge filter tuned for text: each pixel minus its eight neighbours, sampled lineSize
 * texels apart, so strokes stand out against the paper.
 */
public class HARRY_GPUImageLaplacianForTextFilter extends GPUImage3x3TextureSamplingFilter {
    /**
     * The alpha is always 1.0; the negative values on the dark side of a stroke clamp to black.
     */
    public static final String LAPLACIAN_FRAGMENT_SHADER = ""
            + "precision highp float;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 leftTextureCoordinate;\n"
            + "varying vec2 rightTextureCoordinate;\n"
            + "varying vec2 topTextureCoordinate;\n"
            + "varying vec2 topLeftTextureCoordinate;\n"
            + "varying vec2 topRightTextureCoordinate;\n"
            + "varying vec2 bottomTextureCoordinate;\n"
            + "varying vec2 bottomLeftTextureCoordinate;\n"
            + "varying vec2 bottomRightTextureCoordinate;\n"
            + "void main() {\n"
            + "  vec3 centre = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "  vec3 around = texture2D(inputImageTexture, leftTextureCoordinate).rgb\n"
            + "      + texture2D(inputImageTexture, rightTextureCoordinate).rgb\n"
            + "      + texture2D(inputImageTexture, topTextureCoordinate).rgb\n"
            + "      + texture2D(inputImageTexture, bottomTextureCoordinate).rgb\n"
            + "      + texture2D(inputImageTexture, topLeftTextureCoordinate).rgb\n"
            + "      + texture2D(inputImageTexture, topRightTextureCoordinate).rgb\n"
            + "      + texture2D(inputImageTexture, bottomLeftTextureCoordinate).rgb\n"
            + "      + texture2D(inputImageTexture, bottomRightTextureCoordinate).rgb;\n"
            + "  vec3 edge = clamp(8.0 * centre - around, 0.0, 1.0);\n"
            + "  gl_FragColor = vec4(edge, 1.0);\n"
            + "}";

    public HARRY_GPUImageLaplacianForTextFilter(float lineSize) {
        super(LAPLACIAN_FRAGMENT_SHADER);
        // Set after super so the sampling distance is in place before the filter draws; larger
        // values compare pixels farther apart.
        setLineSize(lineSize);
    }
}
