package se.oblafen.onboarding;

/**
 * One intro page: its title and description.
 */
public class OnBoarding {
    String title;
    String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
