package com.obmevio.shardsitemeditor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import host.Game;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

/** Drives the game as a player would: the screen through clicks and keys, the console through the launcher. */
final class Play {
    private Play() {
    }

    static Game game() throws Exception {
        return new Game();
    }

    /** Puts {@code id} with the SNBT tag {@code nbt} (may be empty) in the player's main hand, as the console's give does. */
    static ItemStack give(Game game, String id, int count, String nbt) throws Exception {
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)), count);
        if (!nbt.isEmpty()) stack.m_41751_(TagParser.m_129359_(nbt));
        game.player.m_8061_(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    static Screen screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    @SuppressWarnings("unchecked")
    static <T extends AbstractWidget> T widget(String message) {
        for (GuiEventListener child : screen().m_6702_()) {
            if (child instanceof AbstractWidget w && w.m_6035_().getString().equals(message)) return (T) w;
        }
        throw new AssertionError("no widget '" + message + "' on " + screen());
    }

    static void click(String message) {
        AbstractWidget w = widget(message);
        double x = w.m_252754_() + w.m_5711_() / 2.0, y = w.m_252907_() + w.m_93694_() / 2.0;
        screen().m_6375_(x, y, 0);
        if (screen() != null) screen().m_6348_(x, y, 0);
    }

    /** Clicks the box named {@code message}, selects all it holds and types {@code text} over it. */
    static void type(String message, String text) {
        EditBox box = widget(message);
        click(message);
        Screen.setModifiers(true, false);
        screen().m_7933_(GLFW.GLFW_KEY_A, 0, 0);
        Screen.setModifiers(false, false);
        if (text.isEmpty()) screen().m_7933_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        for (char c : text.toCharArray()) screen().m_5534_(c, 0);
    }

    /** Runs the launcher in its own JVM, as the README's start command does, with {@code script} on standard input. */
    static String console(String script) throws IOException, InterruptedException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "host.Launcher").redirectErrorStream(true).start();
        p.getOutputStream().write(script.getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly();
        return out;
    }
}
