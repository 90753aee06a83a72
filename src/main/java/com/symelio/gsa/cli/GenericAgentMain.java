/*
 * Runs an interactive console demo that starts the SNMP generic agent through the SnmpAPI
 * singleton, registers application details, and then loops over a numbered menu read from standard
 * input. Each menu choice prompts for the fields it needs. It parses the numeric ones only while
 * building the call, passes them to one SnmpAPI method, and prints success or failure from that
 * method's boolean result. Startup must come first, because the instance obtained there is the one
 * the menu options call. Library exceptions are printed as reason and extra info on standard
 * output and other exceptions on standard error, after which the menu is shown again.
 */
package com.symelio.gsa.cli;

import com.symelio.gsa.AlarmTrap;
import com.symelio.gsa.GSA4JException;
import com.symelio.gsa.SnmpAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

// THE FOLLOWING CLASS IS ONLY A DEMO APPLICATION FOR THE GenericAgent COMPONENT IN GSA4J


class GenericAgentMain {
    /**
     * Unseeded generator shared by the whole class and used only by option 8 to vary probable
     * cause and severity, so the generated alarms differ from run to run.
     */
    private static Random rand = new Random();

    /**
     * Entry point; takes an optional single argument used as the address for genericAgentInit. The
     * menu loop ends only through System.exit, either on option 13 or when standard input runs
     * out.
     */
    public static void main(String[] args)
    {
        // quit stays 0 until option 13. choice holds the last parsed menu number and keeps its old
        // value when parsing fails.
        int quit = 0, choice = -1;
        // Both flags live outside the loop. non_clearable keeps the previous alarm's setting if
        // reading its prompt fails, and succeeded is overwritten by every send call.
        boolean non_clearable = false, succeeded = false;
        // Declared once and shared by options 1 to 4 and 6. Each case resets every field it reads
        // to null just before prompting, so an earlier answer is never sent by mistake.
        String managed_object_class = null, managed_object_instance = null,
        event_time = null, monitored_attrs = null,
        alarm_text = null, additional_text = null;
        // Loopback default, used when the address argument is absent.
        String ip = "127.0.0.1";

        // Only exactly one argument is taken as the address; any other count, including two or
        // more, leaves the default in place.
        if (args.length == 1)
            {
                // Passed unchecked to genericAgentInit.
                ip = args[0];
            }

        // Declared before the try so the menu code below can reach it; it stays null if
        // getInstance throws.
        SnmpAPI nativeAPI = null;
        try {
            // getInstance supplies the SnmpAPI object. genericAgentInit then starts the agent with
            // the application name, the chosen address and fixed numeric and level arguments whose
            // meaning SnmpAPI defines; the name matches the one registered just below.
            nativeAPI = SnmpAPI.getInstance();
            nativeAPI.genericAgentInit("GSA4J-CLI", 90, 333, 60, 5, ip, 1055, "DEBUG");
        }
        catch (GSA4JException mye){
            // A GSA4JException is reported as its reason and extra info joined by a period, and
            // the program still goes on to registration.
            System.out.println(mye.getReason() + ". " + mye.getExtraInfo());
        }
        catch (Exception ex) {
            // Any other startup failure prints a full stack trace and also does not stop the
            // program.
            ex.printStackTrace();
        }

        try {
            // Registers the name, version and descriptive fields with the agent. The boolean
            // result, not an exception, tells whether registration succeeded, and the menu starts
            // whether or not it did.
            boolean res = nativeAPI.genericAgentSetApplicationInfo (
                                                                    "GSA4J-CLI",
                                                                    "2.1.0.0",
                                                                    "2012-12-17",
                                                                    "CLI test application",
                                                                    "Jane Doe & John Roe",
                                                                    "VER2.1.0.0");
            if(res){
                System.out.println("GSA4J is connected to SNMP master agent");
            }else{
                System.out.println("GSA4J is unable to register generic modules");
            }
        }
        catch (Exception ex) {
            // Prints the exception's text on standard output, whereas the menu options send
            // non-library exceptions to standard error.
            System.out.println(ex);
        }

        // One reader over standard input serves both the menu choice and every field prompt, so
        // piped input must list the values in prompt order. The end of input exits as option 13
        // does.
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in)) {
            @Override
            public String readLine() throws IOException {
                // A null from the standard reader means the stream has no more lines. Because this
                // override exits at that point, no prompt loop below ever sees null from end of
                // input.
                String line = super.readLine();
                if (line == null) {
                    // Exit status 1 is the same status option 13 uses.
                    System.exit(1);
                }
                return line;
            }
        };

        // Runs until option 13 or the end of input; every pass prints the full menu and then
        // reads one line.
        while (quit == 0) {
            // Declared inside the loop, so each pass starts from null and a failed read cannot
            // replay the previous choice.
            String option = null;
            // Each entry is printed with an embedded newline followed by a space, so every line
            // after the first starts with a space.
            System.out.print("> Select One of the following options:\n ");
            System.out.print("> 1.  Send Any Alarm:\n ");
            System.out.print("> 2.  Send New Alarm:\n ");
            System.out.print("> 3.  Send Modify Alarm:\n ");
            System.out.print("> 4.  Send Clear Alarm:\n ");
            System.out.print("> 5.  Clear Alarm Table:\n ");
            System.out.print("> 6.  Send Rebuild Alarm:\n ");
            System.out.print("> 7.  Get Alarm Table Count:\n ");
            System.out.print("> 8.  Generate Random Alarms:\n ");
            System.out.print("> 9.  Display Notification ID Hash Map:\n ");
            System.out.print("> 10. Display Alarm State Hash Map:\n ");
            System.out.print("> 11. Display Non Clearable Hash Map:\n ");
            System.out.print("> 12. GSA4J Shutdown:\n ");
            System.out.print("> 13. Exit:\n ");
            try {
                // An IOException leaves option null. parseInt(null) then throws
                // NumberFormatException, which the handler around the switch swallows, and the
                // menu is shown again.
                option = br.readLine();
            }
            catch(IOException E) {}
            try {
                // parseInt does no trimming, so " 5" or "5 " fails and the menu simply reappears,
                // as it does for any non-number.
                choice = Integer.parseInt(option);
                switch (choice)
                    {
                    // Option 1 collects thirteen values in the same order as
                    // genericAgentSendAlarm's parameters and sends them in one call.
                    case 1:

                        System.out.println("Fill in the following alarm details:");

                        // Reset before reading so that a failed read leaves null rather than the
                        // value typed for the previous alarm.
                        managed_object_class = null;
                        try {
                            // An empty line is accepted as an empty string; only an IOException
                            // leaves the value null.
                            while (managed_object_class == null) {
                                System.out.print("> Enter Managed Object Class (String) ");
                                managed_object_class = br.readLine();
                            }
                        } catch(IOException E) {}
                        managed_object_instance = null;
                        try {
                            while (managed_object_instance == null) {
                                System.out.print("> Enter Managed Object Instance (String) ");
                                managed_object_instance = br.readLine();
                            }
                        } catch(IOException E) {}
                        String probable_cause_str = null;
                        try {
                            while (probable_cause_str == null) {
                                // The range in the prompt is only a hint. Nothing here checks it,
                                // and the text stays a string until the send call parses it.
                                System.out.print("> Enter Probable Cause(Integer [1-41]) ");
                                probable_cause_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        String event_type_str = null;
                        try {
                            while (event_type_str == null) {
                                // The listed codes are shown but not enforced; an entry of 7
                                // parses and is passed on unchanged.
                                System.out.print("> Enter Event Type(Integer [0,2,3,4,10,11]) ");
                                event_type_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        event_time = null;
                        try {
                            while (event_time == null) {
                                // Event time is free text, forwarded exactly as typed with no
                                // format check.
                                System.out.print("> Enter Event Time (String) ");
                                event_time = br.readLine();
                            }
                        } catch(IOException E) {}
                        String specific_problem_str = null;
                        try {
                            while (specific_problem_str == null) {
                                // Like every numeric field here, this accepts any text now; a
                                // value that does not fit an int fails only when the send call is
                                // built.
                                System.out.print("> Enter Specific Problem(Integer [0-9999999]) ");
                                specific_problem_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        String severity_str = null;
                        try {
                            while (severity_str == null) {
                                // A severity of 9 is not rejected here; it reaches SnmpAPI as 9.
                                System.out.print("> Enter Severity(Integer [0-5]) ");
                                severity_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        String trend_indication_str = null;
                        try {
                            while (trend_indication_str == null) {
                                System.out.print("> Enter Trend Indication(Integer [0-2]) ");
                                trend_indication_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        String threshold_info_str = null;
                        try {
                            while (threshold_info_str == null) {
                                // The bracketed limits are not applied; a threshold of 250 is
                                // forwarded as 250.
                                System.out.print("> Enter Threshold Info(Integer [0-100]) ");
                                threshold_info_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        monitored_attrs = null;
                        try {
                            while (monitored_attrs == null) {
                                // Monitored attributes, alarm text and additional info are plain
                                // strings, and an empty line forwards an empty string.
                                System.out.print("> Enter Monitored Attributes(String) ");
                                monitored_attrs = br.readLine();
                            }
                        } catch(IOException E) {}
                        alarm_text = null;
                        try {
                            while (alarm_text == null) {
                                System.out.print("> Enter Alarm Text(String) ");
                                alarm_text = br.readLine();
                            }
                        } catch(IOException E) {}
                        additional_text = null;
                        try {
                            while (additional_text == null) {
                                System.out.print("> Enter Additional Info(String) ");
                                additional_text = br.readLine();
                            }
                        } catch(IOException E) {}
                        try {
                            while (true) {
                                System.out.print("> Enter Whether Alarm is non clearable (Integer [0,1]) ");
                                String temp_non_clearable = br.readLine();
                                // Only the exact text "0" gives false. "1", an empty line, "00" or
                                // " 0" all make the alarm non-clearable. The loop always breaks on
                                // its first pass, so unusual input is never re-prompted.
                                if (temp_non_clearable.compareTo("0") == 0)
                                    {
                                        non_clearable = false;
                                        break;
                                    }
                                else
                                    {
                                        non_clearable = true;
                                        break;
                                    }
                            }
                        } catch(IOException E) {}

                        // Printed before the call, so it appears even when a parse error then
                        // prevents the send.
                        System.out.println("Sending Alarm ...");
                        try {
                            // The six parseInt calls run while the arguments are evaluated, before
                            // genericAgentSendAlarm is entered. One malformed number, or a field
                            // left null by a read failure, throws NumberFormatException, the catch
                            // below prints it on standard error, and no alarm is sent. For
                            // example, a severity of "high" skips the call entirely.
                            succeeded = nativeAPI.genericAgentSendAlarm(
                                                                        managed_object_class,
                                                                        managed_object_instance,
                                                                        Integer.parseInt(probable_cause_str),
                                                                        Integer.parseInt(event_type_str),
                                                                        event_time,
                                                                        Integer.parseInt(specific_problem_str),
                                                                        Integer.parseInt(severity_str),
                                                                        Integer.parseInt(trend_indication_str),
                                                                        Integer.parseInt(threshold_info_str),
                                                                        monitored_attrs,
                                                                        alarm_text,
                                                                        additional_text,
                                                                        non_clearable);
                            // A false result means the library returned normally but refused the
                            // alarm; thrown errors go to the catches instead.
                            if (succeeded == true)
                                System.out.println("Send Alarm Success");
                            else
                                System.out.println("Send Alarm Failure");
                        }
                        catch (GSA4JException mye) {
                            // Library failures go to standard output in reason-then-extra-info
                            // form, and the menu returns afterwards.
                            System.out.println(mye.getReason() + ". " + mye.getExtraInfo());
                        }
                        catch (Exception ex) {
                            // Parse errors from the arguments above also land here, printed on
                            // standard error.
                            System.err.println(ex);
                        }

                        break;
                    // Option 2 prompts for the same thirteen values as option 1 and differs only
                    // in calling genericAgentNewAlarm. The string variables it assigns were
                    // declared in option 1's block and are shared across the whole switch, so each
                    // one is set here before use.
                    case 2:

                        System.out.println("Fill in the following new alarm details:");

                        // Reset before reading, as in option 1, so a failed read cannot resend the
                        // previous alarm's class.
                        managed_object_class = null;
                        try {
                            while (managed_object_class == null) {
                                System.out.print("> Enter Managed Object Class (String) ");
                                managed_object_class = br.readLine();
                            }
                        } catch(IOException E) {}
                        managed_object_instance = null;
                        try {
                            while (managed_object_instance == null) {
                                System.out.print("> Enter Managed Object Instance (String) ");
                                managed_object_instance = br.readLine();
                            }
                        } catch(IOException E) {}
                        probable_cause_str = null;
                        try {
                            while (probable_cause_str == null) {
                                System.out.print("> Enter Probable Cause(Integer [1-41]) ");
                                probable_cause_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        event_type_str = null;
                        try {
                            while (event_type_str == null) {
                                System.out.print("> Enter Event Type(Integer [0,2,3,4,10,11]) ");
                                event_type_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        event_time = null;
                        try {
                            while (event_time == null) {
                                System.out.print("> Enter Event Time (String) ");
                                event_time = br.readLine();
                            }
                        } catch(IOException E) {}
                        specific_problem_str = null;
                        try {
                            while (specific_problem_str == null) {
                                System.out.print("> Enter Specific Problem(Integer [0-9999999]) ");
                                specific_problem_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        severity_str = null;
                        try {
                            while (severity_str == null) {
                                System.out.print("> Enter Severity(Integer [0-5]) ");
                                severity_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        trend_indication_str = null;
                        try {
                            while (trend_indication_str == null) {
                                System.out.print("> Enter Trend Indication(Integer [0-2]) ");
                                trend_indication_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        threshold_info_str = null;
                        try {
                            while (threshold_info_str == null) {
                                System.out.print("> Enter Threshold Info(Integer [0-100]) ");
                                threshold_info_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        monitored_attrs = null;
                        try {
                            while (monitored_attrs == null) {
                                System.out.print("> Enter Monitored Attributes(String) ");
                                monitored_attrs = br.readLine();
                            }
                        } catch(IOException E) {}
                        alarm_text = null;
                        try {
                            while (alarm_text == null) {
                                System.out.print("> Enter Alarm Text(String) ");
                                alarm_text = br.readLine();
                            }
                        } catch(IOException E) {}
                        additional_text = null;
                        try {
                            while (additional_text == null) {
                                System.out.print("> Enter Additional Info(String) ");
                                additional_text = br.readLine();
                            }
                        } catch(IOException E) {}
                        try {
                            while (true) {
                                System.out.print("> Enter Whether Alarm is non clearable (Integer [0,1]) ");
                                String temp_non_clearable = br.readLine();
                                // Same rule as option 1: anything other than the exact text "0"
                                // marks the new alarm non-clearable.
                                if (temp_non_clearable.compareTo("0") == 0)
                                    {
                                        non_clearable = false;
                                        break;
                                    }
                                else
                                    {
                                        non_clearable = true;
                                        break;
                                    }
                            }
                        } catch(IOException E) {}

                        System.out.println("Sending New Alarm ...");
                        try {
                            // Arguments are parsed before the call, so a bad numeric field stops
                            // the send and is reported by the generic catch.
                            succeeded = nativeAPI.genericAgentNewAlarm(
                                                                       managed_object_class,
                                                                       managed_object_instance,
                                                                       Integer.parseInt(probable_cause_str),
                                                                       Integer.parseInt(event_type_str),
                                                                       event_time,
                                                                       Integer.parseInt(specific_problem_str),
                                                                       Integer.parseInt(severity_str),
                                                                       Integer.parseInt(trend_indication_str),
                                                                       Integer.parseInt(threshold_info_str),
                                                                       monitored_attrs,
                                                                       alarm_text,
                                                                       additional_text,
                                                                       non_clearable);
                            if (succeeded == true)
                                System.out.println("Send New Alarm Success");
                            else
                                System.out.println("Send New Alarm Failure");
                        }
                        catch (GSA4JException mye) {
                            System.out.println(mye.getReason() + ". " + mye.getExtraInfo());
                        }
                        catch (Exception ex) {
                            System.err.println(ex);
                        }

                        break;
                    // Option 3 reads the same first twelve fields as option 1 but no non-clearable
                    // flag, matching genericAgentModifyAlarm, which takes twelve arguments.
                    case 3:

                        System.out.println("Fill in the following modify alarm details:");

                        // Reset first, as in the other options, so a failed read leaves null
                        // instead of a stale class.
                        managed_object_class = null;
                        try {
                            while (managed_object_class == null) {
                                System.out.print("> Enter Managed Object Class (String) ");
                                managed_object_class = br.readLine();
                            }
                        } catch(IOException E) {}
                        managed_object_instance = null;
                        try {
                            while (managed_object_instance == null) {
                                System.out.print("> Enter Managed Object Instance (String) ");
                                managed_object_instance = br.readLine();
                            }
                        } catch(IOException E) {}
                        probable_cause_str = null;
                        try {
                            while (probable_cause_str == null) {
                                System.out.print("> Enter Probable Cause(Integer [1-41]) ");
                                probable_cause_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        event_type_str = null;
                        try {
                            while (event_type_str == null) {
                                System.out.print("> Enter Event Type(Integer [0,2,3,4,10,11]) ");
                                event_type_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        event_time = null;
                        try {
                            while (event_time == null) {
                                System.out.print("> Enter Event Time (String) ");
                                event_time = br.readLine();
                            }
                        } catch(IOException E) {}
                        specific_problem_str = null;
                        try {
                            while (specific_problem_str == null) {
                                System.out.print("> Enter Specific Problem(Integer [0-9999999]) ");
                                specific_problem_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        severity_str = null;
                        try {
                            while (severity_str == null) {
                                System.out.print("> Enter Severity(Integer [0-5]) ");
                                severity_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        trend_indication_str = null;
                        try {
                            while (trend_indication_str == null) {
                                System.out.print("> Enter Trend Indication(Integer [0-2]) ");
                                trend_indication_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        threshold_info_str = null;
                        try {
                            while (threshold_info_str == null) {
                                System.out.print("> Enter Threshold Info(Integer [0-100]) ");
                                threshold_info_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        monitored_attrs = null;
                        try {
                            while (monitored_attrs == null) {
                                System.out.print("> Enter Monitored Attributes(String) ");
                                monitored_attrs = br.readLine();
                            }
                        } catch(IOException E) {}
                        alarm_text = null;
                        try {
                            while (alarm_text == null) {
                                System.out.print("> Enter Alarm Text(String) ");
                                alarm_text = br.readLine();
                            }
                        } catch(IOException E) {}
                        additional_text = null;
                        try {
                            while (additional_text == null) {
                                System.out.print("> Enter Additional Info(String) ");
                                additional_text = br.readLine();
                            }
                        } catch(IOException E) {}

                        // Printed before argument parsing, so it also appears when a bad number
                        // then cancels the call.
                        System.out.println("Sending Modify Alarm ...");
                        try {
                            // The twelve arguments follow prompt order, and the six numeric ones
                            // are parsed here, so any parse failure prevents the modify call.
                            succeeded = nativeAPI.genericAgentModifyAlarm(
                                                                          managed_object_class,
                                                                          managed_object_instance,
                                                                          Integer.parseInt(probable_cause_str),
                                                                          Integer.parseInt(event_type_str),
                                                                          event_time,
                                                                          Integer.parseInt(specific_problem_str),
                                                                          Integer.parseInt(severity_str),
                                                                          Integer.parseInt(trend_indication_str),
                                                                          Integer.parseInt(threshold_info_str),
                                                                          monitored_attrs,
                                                                          alarm_text,
                                                                          additional_text);
                            if (succeeded == true)
                                System.out.println("Send Modify Alarm Success");
                            else
                                System.out.println("Send Modify Alarm Failure");
                        }
                        catch (GSA4JException mye) {
                            System.out.println(mye.getReason() + ". " + mye.getExtraInfo());
                        }
                        catch (Exception ex) {
                            System.err.println(ex);
                        }
                        break;
                    // Option 4 gathers the same twelve fields as option 3 and forwards them as
                    // typed to genericAgentClearAlarm, with the numbers parsed. This code does not
                    // compare them with alarms sent earlier.
                    case 4:

                        System.out.println("Fill in the following clear alarm details:");

                        // Reset first so a failed read cannot reuse the class from an earlier
                        // option.
                        managed_object_class = null;
                        try {
                            while (managed_object_class == null) {
                                System.out.print("> Enter Managed Object Class (String) ");
                                managed_object_class = br.readLine();
                            }
                        } catch(IOException E) {}
                        managed_object_instance = null;
                        try {
                            while (managed_object_instance == null) {
                                System.out.print("> Enter Managed Object Instance (String) ");
                                managed_object_instance = br.readLine();
                            }
                        } catch(IOException E) {}
                        probable_cause_str = null;
                        try {
                            while (probable_cause_str == null) {
                                System.out.print("> Enter Probable Cause(Integer [1-41]) ");
                                probable_cause_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        event_type_str = null;
                        try {
                            while (event_type_str == null) {
                                System.out.print("> Enter Event Type(Integer [0,2,3,4,10,11]) ");
                                event_type_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        event_time = null;
                        try {
                            while (event_time == null) {
                                System.out.print("> Enter Event Time (String) ");
                                event_time = br.readLine();
                            }
                        } catch(IOException E) {}
                        specific_problem_str = null;
                        try {
                            while (specific_problem_str == null) {
                                System.out.print("> Enter Specific Problem(Integer [0-9999999]) ");
                                specific_problem_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        severity_str = null;
                        try {
                            while (severity_str == null) {
                                System.out.print("> Enter Severity(Integer [0-5]) ");
                                severity_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        trend_indication_str = null;
                        try {
                            while (trend_indication_str == null) {
                                System.out.print("> Enter Trend Indication(Integer [0-2]) ");
                                trend_indication_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        threshold_info_str = null;
                        try {
                            while (threshold_info_str == null) {
                                System.out.print("> Enter Threshold Info(Integer [0-100]) ");
                                threshold_info_str = br.readLine();
                            }
                        } catch(IOException E) {}
                        monitored_attrs = null;
                        try {
                            while (monitored_attrs == null) {
                                System.out.print("> Enter Monitored Attributes(String) ");
                                monitored_attrs = br.readLine();
                            }
                        } catch(IOException E) {}
                        alarm_text = null;
                        try {
                            while (alarm_text == null) {
                                System.out.print("> Enter Alarm Text(String) ");
                                alarm_text = br.readLine();
                            }
                        } catch(IOException E) {}
                        additional_text = null;
                        try {
                            while (additional_text == null) {
                                System.out.print("> Enter Additional Info(String) ");
                                additional_text = br.readLine();
                            }
                        } catch(IOException E) {}

                        System.out.println("Sending Clear Alarm ...");
                        try {
                            // Parsing happens before the call, so a malformed number means no
                            // clear request is made and the error is printed on standard error.
                            succeeded = nativeAPI.genericAgentClearAlarm(
                                                                         managed_object_class,
                                                                         managed_object_instance,
                                                                         Integer.parseInt(probable_cause_str),
                                                                         Integer.parseInt(event_type_str),
                                                                         event_time,
                                                                         Integer.parseInt(specific_problem_str),
                                                                         Integer.parseInt(severity_str),
                                                                         Integer.parseInt(trend_indication_str),
                                                                         Integer.parseInt(threshold_info_str),
                                                                         monitored_attrs,
                                                                         alarm_text,
                                                                         additional_text);
                            if (succeeded == true)
                                System.out.println("Send Clear Alarm Success");
                            else
                                System.out.println("Send Clear Alarm Failure");
                        }
                        catch (GSA4JException mye) {
                            System.out.println(mye.getReason() + ". " + mye.getExtraInfo());
                        }
                        catch (Exception ex) {
                            System.err.println(ex);
                        }
                        break;
                    // Option 5 reads no input and calls genericAgentClearTable directly. It has no
                    // try block of its own, so only the NumberFormatException handler around the
                    // switch surrounds it.
                    case 5:
                        System.out.println("Clearing Table...");
                        succeeded = nativeAPI.genericAgentClearTable();
                        if (succeeded == true)
                            System.out.println("Table Cleared Success");
                        else
                            System.out.println("Table Cleared Failure");

                        break;
                    // Option 6 needs only object class, instance and event time. Since none of
                    // them is numeric, no parse can fail before genericAgentSendRebuildTrap runs,
                    // and no heading is printed before the prompts.
                    case 6:
                        managed_object_class = null;
                        try {
                            while (managed_object_class == null) {
                                System.out.print("> Enter Managed Object Class (String) ");
                                managed_object_class = br.readLine();
                            }
                        } catch(IOException E) {}
                        managed_object_instance = null;
                        try {
                            while (managed_object_instance == null) {
                                System.out.print("> Enter Managed Object Instance (String) ");
                                managed_object_instance = br.readLine();
                            }
                        } catch(IOException E) {}
                        event_time = null;
                        try {
                            while (event_time == null) {
                                System.out.print("> Enter Event Time (String) ");
                                event_time = br.readLine();
                            }
                        } catch(IOException E) {}
                        System.out.println("Sending Rebuild Alarm ...");
                        try {
                            // The three strings are forwarded as typed; empty lines become empty
                            // strings.
                            succeeded = nativeAPI.genericAgentSendRebuildTrap(
                                                                              managed_object_class,
                                                                              managed_object_instance,
                                                                              event_time);
                            if (succeeded == true)
                                System.out.println("Send Rebuild Trap Success");
                            else
                                System.out.println("Send Rebuild Trap Failure");
                        }
                        catch (GSA4JException mye) {
                            System.out.println(mye.getReason() + ". " + mye.getExtraInfo());
                        }
                        catch (Exception ex) {
                            System.err.println(ex);
                        }
                        break;
                    // Option 7 reads nothing and calls nothing; it only prints a notice.
                    case 7:
                        System.out.println("Option (7) is currently disabled");
                        break;
                    // Option 8 reads a count, then sends that many generated alarms through
                    // genericAgentSendAlarm with no further prompts.
                    case 8:
                        String number_alarms = null;
                        try {
                            while (number_alarms == null) {
                                System.out.print("> Enter Number Of Alarms(Integer) ");
                                number_alarms = br.readLine();
                                // The bound is parsed again at every loop test. A count of 0 or a
                                // negative number sends nothing. A non-number throws
                                // NumberFormatException at the first test, which the IOException
                                // catch does not take, so it reaches the handler around the switch
                                // and the menu returns silently. For "3", alarms #1, #2 and #3 are
                                // sent with specific problem 1, 2 and 3.
                                for (int ii = 1; ii <= Integer.parseInt(number_alarms); ii++)
                                    {
                                        System.out.println("Sending Alarm #" + ii);
                                        try {
                                            // Uses the fixed class "GSA4J", an empty instance and
                                            // event time, threshold 1, and non_clearable false.
                                            // Probable cause comes from nextInt(15), giving 0 to
                                            // 14, and severity from nextInt(3), giving 0 to 2,
                                            // both drawn fresh for each alarm. The monitored, text
                                            // and additional strings carry the alarm number, for
                                            // example "Text #2".
                                            succeeded = nativeAPI.genericAgentSendAlarm(
                                                                                        "GSA4J",
                                                                                        "",
                                                                                        rand.nextInt(15),
                                                                                        AlarmTrap.ET_COMMUNICATIONS_ALARM_TYPE,
                                                                                        "",
                                                                                        ii,
                                                                                        rand.nextInt(3),
                                                                                        AlarmTrap.TI_NO_CHANGE,
                                                                                        1,
                                                                                        "Monitored #" + Integer.toString(ii),
                                                                                        "Text #" + Integer.toString(ii),
                                                                                        "Additional #" + Integer.toString(ii),
                                                                                        false);
                                            if (succeeded == true)
                                                System.out.println("Sending Alarm #" + ii + " Success");
                                            else
                                                System.out.println("Sending Alarm #" + ii + " Failure");
                                            }
                                        catch (GSA4JException mye) {
                                            // Errors are caught per alarm, so a failed send is
                                            // reported and the loop moves on to the next number.
                                            System.out.println(mye.getReason() + ". " + mye.getExtraInfo());
                                        }
                                        catch (Exception ex) {
                                            System.err.println(ex);
                                        }
                                    }
                            }
                        } catch(IOException E) {}
                        break;
                    // Options 9 to 11 print state held by the SnmpAPI instance and read no input.
                    case 9:
                        // Prints the notification id map that the instance returns.
                        nativeAPI.getNotificationIdHashMap().displayNotificationIDHashMap();
                        break;
                    case 10:
                        // Prints the alarm state map that the instance returns.
                        nativeAPI.getAlarmStateHashMap().displayAlarmStateHashMap();
                        break;
                    case 11:
                        // Calls displayClearableAlarmStateHashMap on the same alarm state map
                        // object that option 10 uses.
                        nativeAPI.getAlarmStateHashMap().displayClearableAlarmStateHashMap();
                        break;
                    // Option 12 calls genericAgentShutdown and then returns to the menu. The
                    // process keeps running, and later options still call the same instance.
                    case 12:
                        try {
                            nativeAPI.genericAgentShutdown();
                        }
                        catch (Exception ex) {
                            // Shutdown errors go to standard error and do not end the loop.
                            System.err.println(ex);
                        }
                        break;
                    // Option 13 ends the process with status 1, the same status the reader uses
                    // when input runs out.
                    case 13:
                        quit = 1;
                        System.exit(1);
                        break;
                    // Numbers outside 1 to 13 do nothing, and the menu is shown again.
                    default:
                        break;
                    }
            }
            catch (NumberFormatException nfe) {}
        }
    }
}
