/*
 * Ensures a user directory holds an INI configuration file under a "config" folder. The single
 * method creates the folder and leaves any existing file longer than 64 bytes untouched. Otherwise
 * it writes a fixed default file with sections for controls, core, renderer, layout, storage,
 * audio, data storage, system and camera.
 */
package cn.evlador.zibtype

import java.io.File

object AzaharConfig {
    /**
     * The result of mkdirs is ignored: it returns false when the folder already exists. If the
     * folder cannot be created, the later writeText throws an IOException out of this method.
     */
    fun ensure(userDirectory: File) {
        val configurationDirectory = File(userDirectory, "config")
        configurationDirectory.mkdirs()
        val configurationFile = File(configurationDirectory, "config.ini")
        // Only size is checked, never content. A regular file of, say, 200 bytes is kept even if
        // it lacks some keys. An empty file, or one of 40 bytes, is overwritten with the defaults.
        if (configurationFile.isFile && configurationFile.length() > 64L) {
            return
        }
        // writeText replaces any previous content and uses UTF-8 by default. trimIndent drops the
        // blank first and last lines and the common indentation, so the appended "\n" is what
        // gives the file its trailing newline.
        configurationFile.writeText(
            """
            [Controls]
            motion_device="motion_emu"
            touch_device="emu_window"
            udp_input_address="127.0.0.1"
            udp_input_port=26760
            udp_pad_index=0
            use_artic_base_controller=false
            combo_button_buttons=""
            
            [Core]
            use_cpu_jit=true
            cpu_clock_percentage=100
            
            [Renderer]
            graphics_api=2
            async_shader_compilation=true
            spirv_shader_gen=true
            disable_spirv_optimizer=false
            use_hw_shader=true
            shaders_accurate_mul=false
            use_shader_jit=true
            texture_sampling=0
            use_vsync=false
            use_skip_duplicate_frames=true
            use_disk_shader_cache=true
            resolution_factor=1
            use_integer_scaling=false
            use_frame_limit=true
            frame_limit=100
            turbo_limit=100
            bg_red=0.0
            bg_blue=0.0
            bg_green=0.0
            render_3d=0
            factor_3d=0
            swap_eyes_3d=false
            render_3d_which_display=0
            filter_mode=1
            simulate_3ds_gpu_timings=true
            disable_right_eye_render=false
            async_presentation=false
            
            [Layout]
            layout_option=2
            upright_screen=false
            aspect_ratio=0
            performance_overlay_enable=false
            performance_overlay_show_fps=true
            performance_overlay_show_frame_time=false
            performance_overlay_show_speed=true
            performance_overlay_background=true
            screen_gap=0.0
            large_screen_proportion=2.25
            small_screen_position=0
            screen_orientation=2
            portrait_layout_option=0
            swap_screen=false
            expand_to_cutout_area=true
            enable_secondary_display=true
            secondary_display_layout=0
            
            [Storage]
            compress_cia_installs=false
            async_fs_operations=true
            
            [Audio]
            audio_emulation=true
            enable_audio_stretching=true
            enable_realtime_audio=false
            simulate_headphones_plugged=false
            volume=1.0
            output_type=0
            output_device="auto"
            input_type=0
            input_device="auto"
            
            [Data Storage]
            use_virtual_sd=true
            
            [System]
            is_new_3ds=true
            lle_applets=true
            enable_required_online_lle_modules=false
            region_value=-1
            language=1
            init_clock=0
            init_ticks_type=0
            init_ticks_override=0
            steps_per_hour=0
            plugin_loader=false
            allow_plugin_loader=false
            apply_region_free_patch=true
            
            [Camera]
            camera_outer_right_name="blank"
            camera_outer_right_config=""
            camera_outer_left_name="blank"
            camera_outer_left_config=""
            camera_inner_name="blank"
            camera_inner_config=""
            """.trimIndent() + "\n"
        )
    }
}
