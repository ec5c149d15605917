package com.welnetra.i2control_v22;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int TextView01=0x7f060012;
        public static final int TextView02=0x7f060014;
        public static final int accept=0x7f06001c;
        public static final int auto_boot_checkbox=0x7f06000c;
        public static final int auto_lock_checkbox=0x7f06000d;
        public static final int cancel=0x7f06001d;
        public static final int device_name_field=0x7f060011;
        public static final int edit_host=0x7f060003;
        public static final int edit_port=0x7f060005;
        public static final int horiz_ori=0x7f06000b;
        public static final int host=0x7f060002;
        public static final int linearLayout1=0x7f060016;
        public static final int linearLayout2=0x7f060001;
        public static final int linearLayout3=0x7f060013;
        public static final int orientation=0x7f060009;
        public static final int pass_field=0x7f06000f;
        public static final int port=0x7f060004;
        public static final int quit=0x7f06001b;
        public static final int reload=0x7f06001a;
        public static final int scrollView2=0x7f060000;
        public static final int settings=0x7f060019;
        public static final int storage_available=0x7f060017;
        public static final int storage_writeable=0x7f060018;
        public static final int textView1=0x7f060010;
        public static final int textView2=0x7f06000e;
        public static final int textView3=0x7f060008;
        public static final int textView4=0x7f060015;
        public static final int update_checkbox=0x7f060006;
        public static final int use_sensor_checkbox=0x7f060007;
        public static final int vert_ori=0x7f06000a;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int settings=0x7f030001;
    }
    public static final class menu {
        public static final int iridium_menu=0x7f050000;
        public static final int settings_menu=0x7f050001;
    }
    public static final class string {
        public static final int Accept=0x7f040004;
        public static final int Cancel=0x7f040005;
        public static final int Fullscreen=0x7f040008;
        public static final int Host=0x7f040001;
        public static final int Parameters=0x7f040003;
        public static final int Port=0x7f040002;
        public static final int Scale=0x7f040009;
        public static final int Update=0x7f040006;
        public static final int app_name=0x7f040000;
        public static final int auto_boot_string=0x7f04000c;
        public static final int device_name=0x7f04000e;
        public static final int external_storage=0x7f040015;
        public static final int horizontal_orientation=0x7f040012;
        public static final int iridium_cant_load_default=0x7f040018;
        public static final int iridium_settings=0x7f04000a;
        public static final int lock_auto=0x7f04000d;
        public static final int none=0x7f04000f;
        public static final int orientation_text=0x7f040014;
        public static final int pin=0x7f040013;
        public static final int storage_aviable_s=0x7f040016;
        public static final int storage_writeable_s=0x7f040017;
        public static final int upd_setings=0x7f040007;
        public static final int use_sensor=0x7f040010;
        public static final int version_name=0x7f040019;
        public static final int vertical_orientation=0x7f040011;
        public static final int wrong_settings=0x7f04000b;
    }
}
