/*
 * Supplies GLSL shader sources read from raw resources and compiles and links them into OpenGL ES
 * 2.0 programs. Each getter looks up a raw resource by name through ResourceUtils, reads it again
 * on every call, and stores the text in a static field before returning it. compileShader turns a
 * source into a shader handle, and linkProgram joins a vertex and a fragment handle into a
 * program. Both need a current GL context on the calling thread and throw RuntimeException rather
 * than return 0. DeviceSupportManager also uses readRawResource for its XML.
 */
package com.player.render;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import com.player.util.ResourceUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShaderLoader  {

    /**
     * Picks which vertex shader getVertexSource loads. It is read at each call, so it must be set
     * before the source is fetched.
     */
    public static boolean useRotateVertex = false;

    private static String fragViSource = null;
    private static String fragPiSource = null;
    private static String vertexSource = null;

    private static String stitchVertexSource = null;
    private static String stitchFragSource = null;
    private static String stitchVideoFragSource = null;

    private static String real3dVertexSource = null;
    private static String real3dFragSource = null;
    private static String real3dVideoFragSource = null;

    private  static String fisheyeVertexSource = null;
    private static String fisheyeFragSource = null;
    private  static String fisheyeVideoFragSource= null;

    public static String getVertexSource(Context context)
    {
        vertexSource =  readRawResource(context, useRotateVertex ? ResourceUtils.getResourceId(context, "vertexshader_with_rotate") :ResourceUtils.getResourceId(context, "vertexshader"));
        return vertexSource;
    }

    public static String getFragViSource(Context context)
    {
        fragViSource = readRawResource(context, ResourceUtils.getResourceId(context, "fragshadervi"));
        return fragViSource;
    }

    public static String getFragPiSource(Context context)
    {
        fragPiSource = readRawResource(context, ResourceUtils.getResourceId(context, "fragshaderpi"));
        return fragPiSource;
    }

    public static String getStitchVertexSource(Context context)
    {
        stitchVertexSource = readRawResource(context, ResourceUtils.getResourceId(context, "vertexshaderstitch"));
        return stitchVertexSource;
    }

    public static String getStitchFragSource(Context context)
    {
        stitchFragSource = readRawResource(context, ResourceUtils.getResourceId(context, "fragshaderstitch"));
        return stitchFragSource;
    }

    public static String getStitchVideoFragSource(Context context)
    {
        stitchVideoFragSource = readRawResource(context, ResourceUtils.getResourceId(context, "fragshaderstitchvideo"));
        return stitchVideoFragSource;
    }


    public static String getFisheyeVertexSource(Context context)
    {
        fisheyeVertexSource= readRawResource(context, ResourceUtils.getResourceId(context, "vertexshader4fisheye"));
        return fisheyeVertexSource;
    }

    public static String getFisheyeFragSource(Context context)
    {
        fisheyeFragSource= readRawResource(context, ResourceUtils.getResourceId(context, "fragshader4fisheye"));
        return fisheyeFragSource;
    }

    public static String getFisheyeVideoFragSource(Context context)
    {
        fisheyeVideoFragSource= readRawResource(context, ResourceUtils.getResourceId(context, "fragshader4fisheyevideo"));
        return fisheyeVideoFragSource;
    }

    public static String getReal3dVertexSource(Context context)
    {
        real3dVertexSource= readRawResource(context, ResourceUtils.getResourceId(context, "vertexshaderreal3d"));
        return real3dVertexSource;
    }

    public static String getReal3dFragSource(Context context)
    {
        real3dFragSource= readRawResource(context, ResourceUtils.getResourceId(context, "fragmentshaderreal3d"));
        return real3dFragSource;
    }

    public static String getReal3dVideoFragSource(Context context)
    {
        real3dVideoFragSource= readRawResource(context, ResourceUtils.getResourceId(context, "fragmentshadervideoreal3d"));
        return real3dVideoFragSource;
    }




    /**
     * Read the Raw material
     *
     * @param resId The identify of the Raw
     */
    public static String readRawResource(final Context context, int resId) {
        // Decodes as UTF-8 and appends "\n" after every line, so non-empty output always ends with
        // a newline and "\r\n" endings become "\n". An empty resource gives "". Any failure,
        // including an unknown resource id, is rethrown wrapped in a RuntimeException. Closing the
        // BufferedReader also closes the resource stream.
        try {
            final Resources res = context.getResources();
            InputStream inputStream = res.openRawResource(resId);

            String ret = "";
            InputStreamReader inputStreamReader = null;
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");

            try (BufferedReader reader = new BufferedReader(inputStreamReader)) {
                String line;
                StringBuffer results = new StringBuffer();

                while ((line = reader.readLine()) != null) {
                    results.append(line).append("\n");
                }

                ret = results.toString();
            }
            return ret;
        }catch (Exception ex){
            throw new RuntimeException(ex);

        }

    }


    /**
     * Compiled shader
     *
     * @param type   Shader type
     * @param source Shader code
     */
    public static int compileShader(int type, String source) {
        int result = 0;
        final int shaderHandle = GLES20.glCreateShader(type);

        // A zero handle from glCreateShader, for example with no current context, skips compiling
        // and ends in the exception below.
        if (shaderHandle != 0) {
            // 给shaderHandle对应的着色器输入代码
            GLES20.glShaderSource(shaderHandle, source);
            // 编译
            GLES20.glCompileShader(shaderHandle);

            // 获取编译状态
            final int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            // The info log is read before the shader is deleted, because the log belongs to the
            // handle.
            if (compileStatus[0] == 0) {
                Log.e("TAG", "Error compiling shader: " + GLES20.glGetShaderInfoLog(shaderHandle));
                GLES20.glDeleteShader(shaderHandle);
            } else {
                result = shaderHandle;
            }
        }
        // Callers therefore never receive 0; every failure surfaces as a RuntimeException.
        if (result == 0) {
            throw new RuntimeException("Error creating shader.");
        }

        return result;
    }


    public static int linkProgram(int vertexShaderHandle, int fragShaderHandle, String[] attrs) {
        int result = 0;
        //创建OpengGL ES的可执行程序 ，返回值为该可执行程序的id
        final int programHandleId = GLES20.glCreateProgram();
        // The shaders stay attached and aren't deleted here, so the caller keeps ownership of both
        // handles.
        if (programHandleId != 0) {

            //添加顶点着色器到该程序
            GLES20.glAttachShader(programHandleId, vertexShaderHandle);
            //添加片段着色器到该程序
            GLES20.glAttachShader(programHandleId, fragShaderHandle);
            //绑定属性
            if (attrs != null) {
                final int size = attrs.length;
                for (int i = 0; i < size; i++) {
                    // Attribute i of attrs is bound to location i before linking, which is when
                    // bindings take effect. For example, {"aPosition", "aTexCoord"} gets locations
                    // 0 and 1. With null, the linker chooses the locations.
                    GLES20.glBindAttribLocation(programHandleId, i, attrs[i]);
                }
            }

            //关联该程序
            GLES20.glLinkProgram(programHandleId);
            //获取关联状态
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programHandleId, GLES20.GL_LINK_STATUS, linkStatus, 0);
            //没有成功则删除
            if (linkStatus[0] == 0) {
                Log.e("TAG", "Error compiling program: " + GLES20.glGetProgramInfoLog(programHandleId));
                // The link log is read before the program is deleted; the exception below follows.
                GLES20.glDeleteProgram(programHandleId);
            } else {
                result = programHandleId;
            }
        }
        if (result == 0) {
            throw new RuntimeException("Error creating program.");
        }


        return result;
    }


}
