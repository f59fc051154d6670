/*
 * Command payload that adds message type, title, text and delay fields.
 */
package ru.elrinex.middleware.api.provider.dto;

public class MessageCommandDto extends CommandDto {
    public String type;
    public String title;
    public String text;
    public Integer delay;
}
