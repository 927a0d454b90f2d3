/*
 * Holds three device texts for printing: installed, removed and all devices. Equality and hashing
 * are based on installDevice alone.
 */
package com.welvitor.iom.order.dto.print;

import java.io.Serializable;

public class PrintDeviceDto implements Serializable{

    /**
     * 安装设备
     */
    private String installDevice;

    /**
     * 移除设备
     */
    private String removeDevice;

    /**
     * 全部设备
     */
    private String allDevice;



    public String getInstallDevice() {
        return installDevice;
    }

    public void setInstallDevice(String installDevice) {
        this.installDevice = installDevice;
    }

    public String getRemoveDevice() {
        return removeDevice;
    }

    public void setRemoveDevice(String removeDevice) {
        this.removeDevice = removeDevice;
    }

    public String getAllDevice() {
        return allDevice;
    }

    public void setAllDevice(String allDevice) {
        this.allDevice = allDevice;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(!(obj instanceof PrintDeviceDto)) {
            return false;
        }
        PrintDeviceDto printDeviceDto = (PrintDeviceDto) obj;

        // removeDevice and allDevice are ignored, so two objects with the same installDevice are
        // equal even when the other two fields differ; a null installDevice equals only null.
        return !((printDeviceDto.installDevice == null) ? this.installDevice != null :
                !printDeviceDto.installDevice.equals(this.installDevice));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // A null installDevice gives 37*17 = 629, and otherwise 629 plus its hash, which keeps
        // hashing consistent with equals.
        result = 37*result + (this.installDevice == null ? 0 : this.installDevice.hashCode());
        return result;
    }

    /**
     * 把对象的值转换成字符串
     */
    @Override
    public String toString() {
        String s = "";
        // Joins the three fields with ", " and prints "null" for unset ones; for example, install
        // "A", no removal and all "B" gives "A, null, B".
        s += this.installDevice;
        s += ", " + this.removeDevice;
        s += ", " + this.allDevice;

        return s;
    }
}
