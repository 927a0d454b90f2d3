/*
 * Declares an empty class with no fields, methods or interfaces of its own.
 */
package com.welvitor.iom.workorder.dto;

public class WoExternalOrderFlowDto {

}
