/*
 * Buffers each written line as a command object chosen by its directive, then replays them to the
 * USDK printer. write looks up the command class for the directive and reflectively calls its
 * public constructor taking (String, String, UPrinter) or (String, String, UPrinter, Context).
 * flush clears the printer, flushes each buffered instruction in write order, cuts the paper and
 * starts printing. flush does not empty the buffered list, so instructions accumulate for the
 * writer's lifetime.
 */
package com.drabevo.vsuite.android.agency.mycash.pos.writer;

import android.content.Context;
import android.os.RemoteException;

import com.drabevo.vsuite.android.agency.mycash.pos.commands.BitmapCommand;
import com.drabevo.vsuite.android.agency.mycash.pos.commands.StringCommand;
import com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.AbstractCommand;
import com.drabevo.vsuite.android.agency.mycash.pos.parser.writers.VsuiteWriter;
import com.usdk.apiservice.aidl.printer.OnPrintListener;
import com.usdk.apiservice.aidl.printer.UPrinter;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drabevo.vsuite.android.agency.mycash.pos.commands.PosCommandTypes.MULTI_TEXT;
import static com.drabevo.vsuite.android.agency.mycash.pos.commands.PosCommandTypes.MULTI_TEXT_EXTRA;
import static com.drabevo.vsuite.android.agency.mycash.pos.commands.PosCommandTypes.NEW_LINE;
import static com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.CommandTypes.BITMAP_FILE;
import static com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.CommandTypes.CENTER_JUSTIFY_TEXT;
import static com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.CommandTypes.CENTER_JUSTIFY_TEXT_EXTRA;
import static com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.CommandTypes.LEFT_JUSTIFY_TEXT;
import static com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.CommandTypes.LEFT_JUSTIFY_TEXT_EXTRA;
import static com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.CommandTypes.PLAIN_TEXT;
import static com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.CommandTypes.RIGHT_JUSTIFY_TEXT;
import static com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.CommandTypes.RIGHT_JUSTIFY_TEXT_EXTRA;

public class IngenicoUsdkWriter implements VsuiteWriter {

    private final List<AbstractCommand> instructions = new ArrayList<>();

    private final UPrinter printer;

    /**
     * Maps a directive string to the command class that renders it.
     */
    private final Map<String, Class<? extends AbstractCommand>> commands;

    private final Context context;

    public IngenicoUsdkWriter(UPrinter printer, Context context) {
        this.printer = printer;
        this.commands = constructCommands();
        this.context = context;
    }

    @Override
    public void write(String result, String commandType) throws IOException{
        // A directive without an entry, such as BITMAP_TEXT, gives null here, and getConstructors
        // then throws NullPointerException.
        Class<? extends AbstractCommand> command = commands.get(commandType);

        // Runtime classes are used, so both first entries are String.class and match only
        // constructors declared with exactly String, String, UPrinter. A null result throws here.
        Class[] types = {result.getClass(), commandType.getClass(), UPrinter.class};
        Class[] typesWithContext = {result.getClass(), commandType.getClass(), UPrinter.class, Context.class};

        Constructor compatibleCtor = null;

        try {
            // All constructors are checked. A class that declares both signatures would add two
            // instructions for one line.
            for (Constructor ctor : command.getConstructors()) {
                if (Arrays.equals(ctor.getParameterTypes(), types)) {
                    AbstractCommand cmd = (AbstractCommand) ctor.newInstance(result, commandType, printer);

                    instructions.add(cmd);

                    compatibleCtor = ctor;
                } else if (Arrays.equals(ctor.getParameterTypes(), typesWithContext)) {
                    AbstractCommand cmd = (AbstractCommand) ctor.newInstance(result, commandType, printer, context);

                    instructions.add(cmd);

                    compatibleCtor = ctor;
                }
            }

            // Without a matching constructor nothing is buffered, and the failure surfaces as a
            // RuntimeException wrapping NoSuchMethodException.
            if(compatibleCtor == null) {
                throw new NoSuchMethodException("Cannot find appropriate constructor for directive");
            }
        }
        catch(InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            // Clearing first means only the instructions flushed below make up this print job.
            printer.clear();

            for(AbstractCommand instruction : instructions) {
                instruction.flush();
            }

            printer.cutPaper();
            printer.startPrint(new OnPrintListener.Default());
        }
        catch(RemoteException e) {
            // RemoteException from the printer service is converted to IOException to fit the
            // VsuiteWriter signature.
            throw new IOException(e);
        }
    }

    private Map<String, Class<? extends AbstractCommand>> constructCommands() {
        // Every text directive shares StringCommand, which receives the directive string to tell
        // them apart. Only BITMAP_FILE uses BitmapCommand.
        Map<String, Class<? extends AbstractCommand>> commands = new HashMap<>(Collections.emptyMap());

        commands.put(PLAIN_TEXT, StringCommand.class);
        commands.put(LEFT_JUSTIFY_TEXT, StringCommand.class);
        commands.put(CENTER_JUSTIFY_TEXT, StringCommand.class);
        commands.put(RIGHT_JUSTIFY_TEXT, StringCommand.class);
        commands.put(LEFT_JUSTIFY_TEXT_EXTRA, StringCommand.class);
        commands.put(CENTER_JUSTIFY_TEXT_EXTRA, StringCommand.class);
        commands.put(RIGHT_JUSTIFY_TEXT_EXTRA, StringCommand.class);
        commands.put(MULTI_TEXT, StringCommand.class);
        commands.put(MULTI_TEXT_EXTRA, StringCommand.class);
        commands.put(BITMAP_FILE, BitmapCommand.class);
        commands.put(NEW_LINE, StringCommand.class);

        return commands;
    }
}
