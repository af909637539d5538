/*
 * Builds watch settings from the command-line directory, starts a context with JContextConfig and
 * the example bean, and hands the settings to the Watcher. Input lines then drive the printing,
 * and the context is closed once standard input ends.
 */
package com.github.cybeno.example;

import com.github.cybeno.common.config.JContextConfig;
import com.github.cybeno.common.config.property.Property;
import com.github.cybeno.common.config.property.Setting;
import com.github.cybeno.common.config.property.transformer.BooleanPropertyTransformer;
import com.github.cybeno.common.config.property.transformer.IntegerPropertyTransformer;
import com.github.cybeno.common.config.property.transformer.LongPropertyTransformer;
import com.github.cybeno.common.config.reloadable.settings.Settings;
import com.github.cybeno.common.config.reloadable.settings.SettingsBuilderImpl;
import com.github.cybeno.common.config.watcher.Watcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The library's one short example: watches the .properties files of the directory given as its
 * argument and prints the settings of {@link ExampleSettings} each time a line is read from
 * standard input, until the input ends.
 */
public class ReloadableConfigExample {

    /**
     * A bean of the example's own, filled by the library.
     */
    static class ExampleSettings {

        @Setting(prop = "example.name")
        private Property<String> name;

        @Setting(prop = "example.port", transformer = IntegerPropertyTransformer.class)
        private Property<Integer> port;

        @Setting(prop = "example.timeout", transformer = LongPropertyTransformer.class)
        private Property<Long> timeout;

        @Setting(prop = "example.enabled", transformer = BooleanPropertyTransformer.class)
        private Property<Boolean> enabled;

        /**
         * No file key backs this field, so it always prints its default of 3.
         */
        @Setting(defaultValue = "3", transformer = IntegerPropertyTransformer.class)
        private Property<Integer> retries;

        @Override
        public String toString() {
            // Calls value() on each print, so every line shows what the watcher has most recently
            // loaded.
            return "name=" + name.value() + ", port=" + port.value() + ", timeout=" + timeout.value()
                    + ", enabled=" + enabled.value() + ", retries=" + retries.value();
        }
    }

    public static void main(String[] args) throws IOException {
        Settings settings;
        try {
            settings = new SettingsBuilderImpl()
                    .setWatchingDirectory(args.length == 0 ? null : new File(args[0]))
                    .setFilesExtensions("properties")
                    .build();
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(1);
            // The compiler does not know that System.exit never returns, so this return is needed
            // for settings to be definitely assigned below.
            return;
        }

        try (AnnotationConfigApplicationContext context =
                     new AnnotationConfigApplicationContext(JContextConfig.class, ExampleSettings.class)) {
            // Settings are checked before the context is created, so a bad directory never starts
            // Spring.
            context.getBean(Watcher.class).watch(settings);
            ExampleSettings exampleSettings = context.getBean(ExampleSettings.class);

            System.out.println("Press Enter to print the settings; end the input (Ctrl-D) to stop.");
            BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
            // readLine returns null only at end of input, which ends the loop and closes the
            // context.
            while (input.readLine() != null) {
                System.out.println(exampleSettings);
            }
        }
    }
}
