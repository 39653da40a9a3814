/*
 * Holds a table of known command codes with each command's name and its request and response
 * lengths, filled once when the class loads. The static initializer calls preload, which registers
 * each entry in commandsByCode keyed by its code byte. fromCode looks an entry up by that byte and
 * returns null for a code that was never registered.
 */
package com.dalvolix.command;

import java.util.HashMap;
import java.util.Map;

public class Opcode
{
    /**
     * Keys are boxed Byte values, whose equals compares the value, so a fresh Byte built in
     * fromCode finds the entry stored by register. The field sits above the static block, so it is
     * initialized before preload runs; in reverse order preload would see null.
     */
    static Map commandsByCode = new HashMap();
    private String name;
    private byte code;
    private int requestLength;
    private int responseLength;

    private Opcode(String name, byte code, int requestLength)
    {
        // Entries built with three arguments get a response length of 1.
        this(name, code, requestLength, 1);
    }

    private Opcode(String name, byte code, int requestLength, int responseLength)
    {
        this.name = name;
        this.code = code;
        this.requestLength = requestLength;
        this.responseLength = responseLength;
    }

    /**
     * Example: fromCode((byte) 0x29) finds SETVOL with request length 2 and response length 2.
     */
    public static Opcode fromCode(byte code)
    {
        return (Opcode) commandsByCode.get(new Byte(code));
    }

    private static void register(Opcode command)
    {
        // HashMap.put replaces any earlier entry, so if two entries shared a code the later
        // registration would win.
        commandsByCode.put(new Byte(command.code), command);
    }

    private static void preload()
    {
        // The cast keeps only the low 8 bits, so hex literals above 0x7F such as 0xFF are stored
        // as negative bytes.
        register(new Opcode("PLAYBEEP", (byte) 0x24, 2));
        register(new Opcode("SETVALIDNUM", (byte) 0x38, 2));
        register(new Opcode("GETVALIDNUM", (byte) 0x39, 1));
        register(new Opcode("POWERSTATUS", (byte) 0x0D, 1));
        register(new Opcode("PLAYFMTFILE", (byte) 0x2B, 5, 2));
        register(new Opcode("PLAYUSRFMTFILE", (byte) 0x2C, 5, 2));

        register(new Opcode("LOGIN", (byte) 0x00, 5));
        register(new Opcode("GETVERSION", (byte) 0xFF, 1));
        register(new Opcode("GETFILE", (byte) 0x01, 5));
        register(new Opcode("PUTUSRDATA", (byte) 0x02, 9));
        register(new Opcode("GETUSRDATA", (byte) 0x03, 9));
        register(new Opcode("GETUSRSIZE", (byte) 0x04, 1));
        register(new Opcode("GETUSRFILE", (byte) 0x05, 5));
        register(new Opcode("GETSYSDATA", (byte) 0x06, 9));
        register(new Opcode("PUTCFGDATA", (byte) 0x09, 9));
        register(new Opcode("GETCFGDATA", (byte) 0x08, 9));
        register(new Opcode("PUTAREADATA", (byte) 0x14, 14, 2));
        register(new Opcode("GETAREADATA", (byte) 0x13, 14, 2));
        register(new Opcode("PLAYFILE", (byte) 0x20, 5));
        register(new Opcode("PLAYUSRFILE", (byte) 0x21, 5));
        register(new Opcode("PLAYUSRDATA", (byte) 0x22, 9));
        register(new Opcode("PLAYSTOP", (byte) 0x23, 1));
        register(new Opcode("PLAYINSTFILE", (byte) 0x25, 6));
        register(new Opcode("PLAYSTREAM", (byte) 0x28, 13, 2));
        register(new Opcode("SETVOL", (byte) 0x29, 2, 2));
        register(new Opcode("GETVOL", (byte) 0x2A, 1, 2));
        register(new Opcode("GETSTATUS", (byte) 0x35, 1));
        register(new Opcode("SETUPBUTTON", (byte) 0x30, 17));
        register(new Opcode("ENABLESETUP", (byte) 0x31, 3));
        register(new Opcode("SAVESETUP", (byte) 0x32, 5));
        register(new Opcode("ERASESETUP", (byte) 0x33, 5));
        register(new Opcode("ENABLEBUTTON", (byte) 0x34, 2));
        register(new Opcode("DIGITINPUT", (byte) 0x60, 3));
        register(new Opcode("LEDON", (byte) 0x40, 4));
        register(new Opcode("LEDOFF", (byte) 0x41, 2));
        register(new Opcode("LEDWALK", (byte) 0x42, 4));
        register(new Opcode("LEDSTATUS", (byte) 0x43, 1));
        register(new Opcode("LEDSETTIMER", (byte) 0x44, 6));
        register(new Opcode("LEDGETTIMER", (byte) 0x45, 2));
        register(new Opcode("LEDONASYM", (byte) 0x46, 5, 2));
        register(new Opcode("LEDWALKASYM", (byte) 0x47, 5, 2));
        // Negative literals name the upper half of the byte range directly: -10 is the same byte
        // as 0xF6 and -128 is 0x80.
        register(new Opcode("SETLEDLCT", (byte) -10, 5, 2));
        register(new Opcode("SETLEDLWT", (byte) -9, 6, 2));
        register(new Opcode("SETLEDLCSWT", (byte) -11, 1, 2));
        register(new Opcode("SETLEDL", (byte) -8, 8, 2));
        register(new Opcode("SETGPIO", (byte) -128, 3));
        register(new Opcode("GETGPIOINFO", (byte) -126, 1));
        register(new Opcode("SETGPIODIR", (byte) -125, 3));
        register(new Opcode("GETGPIODATA", (byte) -123, 1));
        register(new Opcode("SETGPIODATA", (byte) -122, 5));
        register(new Opcode("PUTSYSDATA", (byte) 0x07, 9));
        register(new Opcode("PUTANYDATA", (byte) 0x0B, 9));
        register(new Opcode("GETANYDATA", (byte) 0x0A, 9));
        register(new Opcode("STORAGESIZE", (byte) 0x0C, 1));
        register(new Opcode("SYSOPTCTRL", (byte) 0x71, 2));
        register(new Opcode("CHECKBUSY", (byte) 0x27, 1));
        register(new Opcode("NOP", (byte) 0xFE, 1));
        register(new Opcode("PUTLDRDATA", (byte) 0x0F, 14));
        register(new Opcode("PUTACRDATA", (byte) 0x10, 14));
        register(new Opcode("AUTH", (byte) 0xFD, 16));
    }

    static
    {
        // Runs once during class initialization, so the table is filled before any fromCode call
        // returns.
        Opcode.preload();
    }

    public String getName()
    {
        return name;
    }

    public int getRequestLength()
    {
        return requestLength;
    }
}
