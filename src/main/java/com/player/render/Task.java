/*
 * A single unit of work with no arguments and no result, carried out by run.
 */
package com.player.render;

public interface Task {


    public void run();


}
