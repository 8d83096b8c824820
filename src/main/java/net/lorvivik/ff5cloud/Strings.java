package net.lorvivik.ff5cloud;

import com.valvirio.android_googleplay.FFV_GP.R;

/**
 * String identifiers of the cloud save screen, held as constants and assigned once in the static
 * initializer.
 */
public final class Strings {
    public static final int button1Label;
    public static final int button2Label;
    public static final int buttonNo;
    public static final int buttonOk;
    public static final int buttonYes;
    public static final int confirmMessage;
    public static final int copyConfirmMessage;
    public static final int defaultMessage;
    public static final int deleteConfirmMessage;
    public static final int deleteMessage;
    public static final int errorMessage;
    public static final int guideDefault;
    public static final int guideNoSlots;
    public static final int guidePromptFifth;
    public static final int guidePromptFourth;
    public static final int guidePromptSecond;
    public static final int guidePromptThird;
    public static final int infoMessage;
    public static final int loadConfirmMessage;
    public static final int loadMessage;
    public static final int loginPrompt;
    public static final int logoutPrompt;
    public static final int promptMessage;
    public static final int saveLogoutPrompt;
    public static final int saveMessage;
    public static final int saveProgressMessage;
    public static final int singleButtonLabel;
    public static final int slotTitleFirst;
    public static final int slotTitleNormal;
    public static final int slotTitleSecond;
    public static final int titleDefault;
    public static final int titleFifth;
    public static final int titleFourth;
    public static final int titleSecond;
    public static final int titleThird;
    public static final int permissionMessage;
    static {
        button1Label = R.string.button1Label;
        button2Label = R.string.button2Label;
        buttonNo = R.string.buttonNo;
        buttonOk = R.string.buttonOk;
        buttonYes = R.string.buttonYes;
        confirmMessage = R.string.confirmMessage;
        copyConfirmMessage = R.string.copyConfirmMessage;
        defaultMessage = R.string.defaultMessage;
        deleteConfirmMessage = R.string.deleteConfirmMessage;
        deleteMessage = R.string.deleteMessage;
        errorMessage = R.string.errorMessage;
        guideDefault = R.string.guideDefault;
        guideNoSlots = R.string.guideNoSlots;
        guidePromptFifth = R.string.guidePromptFifth;
        guidePromptFourth = R.string.guidePromptFourth;
        guidePromptSecond = R.string.guidePromptSecond;
        guidePromptThird = R.string.guidePromptThird;
        infoMessage = R.string.infoMessage;
        loadConfirmMessage = R.string.loadConfirmMessage;
        loadMessage = R.string.loadMessage;
        loginPrompt = R.string.loginPrompt;
        logoutPrompt = R.string.logoutPrompt;
        promptMessage = R.string.promptMessage;
        saveLogoutPrompt = R.string.saveLogoutPrompt;
        saveMessage = R.string.saveMessage;
        saveProgressMessage = R.string.saveProgressMessage;
        singleButtonLabel = R.string.singleButtonLabel;
        slotTitleFirst = R.string.slotTitleFirst;
        slotTitleNormal = R.string.slotTitleNormal;
        slotTitleSecond = R.string.slotTitleSecond;
        titleDefault = R.string.titleDefault;
        titleFifth = R.string.titleFifth;
        titleFourth = R.string.titleFourth;
        titleSecond = R.string.titleSecond;
        titleThird = R.string.titleThird;
        permissionMessage = R.string.permissionMessage;
    }
}
