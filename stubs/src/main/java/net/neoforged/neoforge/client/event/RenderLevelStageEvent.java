// Stand-in for the host class net.neoforged.neoforge.client.event.RenderLevelStageEvent (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.neoforged.bus.api.Event;

import org.joml.Matrix4f;

/** Fired on the game bus at each stage of drawing the level. */
public class RenderLevelStageEvent extends Event {

    private final Stage stage;
    private final Matrix4f modelViewMatrix;
    /**
     * The projection matrix is stored but this stub has no getter for it, unlike NeoForge, whose
     * event offers getProjectionMatrix().
     */
    private final Matrix4f projectionMatrix;
    private final DeltaTracker partialTick;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, Matrix4f modelViewMatrix, Matrix4f projectionMatrix,
                                 DeltaTracker partialTick, Camera camera) {
        this.stage = stage;
        this.modelViewMatrix = modelViewMatrix;
        this.projectionMatrix = projectionMatrix;
        this.partialTick = partialTick;
        this.camera = camera;
    }

    public Stage getStage() {
        return stage;
    }

    public Matrix4f getModelViewMatrix() {
        return modelViewMatrix;
    }

    public DeltaTracker getPartialTick() {
        return partialTick;
    }

    public Camera getCamera() {
        return camera;
    }

    /** A named moment of the level render. */
    public static final class Stage {
        /**
         * This stub defines only these three stages, while NeoForge defines many more (such as
         * after particles and after weather).
         */
        public static final Stage AFTER_SKY = new Stage("after_sky");
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");
        public static final Stage AFTER_BLOCK_ENTITIES = new Stage("after_block_entities");

        private final String name;

        private Stage(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
