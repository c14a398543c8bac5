package com.player.model;

/**
 * Stand-in for the GL wide-angle model, which is not rebuilt here.
 */
public class WideAngleModel extends RenderModel {
}
